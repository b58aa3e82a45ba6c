/*
 * Bridges incoming sensor packets to the GL heatmap: start hands an insole to the renderer and
 * shows the view over the overlay, receive forwards pressure bytes at a throttled rate, and stop
 * freezes drawing and brings the overlay back. A PacketRateMonitor, given through setMonitor
 * before any packet, attach or detach, counts every packet and follows this receiver's attach and
 * detach.
 */
package fr.solnedex.android.core.heatmap;

import android.view.View;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.DataReceiverBase;
import fr.solnedex.android.core.utils.ReceiverHost;

import java.util.Arrays;

public class HeatmapController extends DataReceiverBase implements HeatmapControl {

    private static final String TAG = HeatmapController.class.getSimpleName();

    private HeatmapView view;
    private HeatmapRenderer renderer;
    private View overlay;

    private PacketRateMonitor monitor;
    private long lastUpdateTime;
    private boolean active = false;

    public HeatmapController(HeatmapView view, View overlay) {
        this.view = view;
        this.renderer = view.getRenderer();
        this.overlay = overlay;
    }

    // HeatmapControl interface
    @Override
    public void resume() {
        view.onResume();
    }

    @Override
    public void pause() {
        view.onPause();
    }

    @Override
    public void start(Insole insole) {
        active = true;
        if (overlay != null)
            overlay.setVisibility(View.INVISIBLE);

        // The insole is applied only while the renderer is frozen, that is before the first start
        // or after stop; a start on a running renderer keeps the current insole.
        if (!renderer.isReady()) {
            // set the insole to serve to GL renderer
            renderer.setInsole(insole);
            view.setVisibility(View.VISIBLE);
            view.requestRender();
        }
    }

    @Override
    public void stop() {
        active = false;
        renderer.stopDrawing();
        view.requestRender();
        view.setVisibility(View.INVISIBLE);
        if (overlay != null)
            overlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSensorData(byte[] data, int side, int mode) {
        // Side and mode are not used; the whole array becomes the calibration, and a null array
        // leaves the current offsets.
        if (data != null)
            receiveRange(data, 0, data.length);
    }

    // DataReceiver interface
    @Override
    public void receive(byte[] data, int index) {

        if (active) {
            long now = System.currentTimeMillis();
            // Renders at most once per 100 ms: with a packet every 20 ms, packets at 0 ms and 120
            // ms are drawn and the four between them are only counted.
            if (now - lastUpdateTime > 100) {
                // The first five bytes are dropped; the renderer draws the rest only if its length
                // equals the sensor count.
                renderer.setPressures(Arrays.copyOfRange(data, 5, data.length));
                view.requestRender();
                lastUpdateTime = now;
            }
        }

        // Counted whether or not the heatmap is active.
        monitor.receive(null, index);
    }

    @Override
    public void receiveRange(byte[] data, int beginIndex, int endIndex) {
        // send it to renderer as new Calibration set
        renderer.setCalibration(data);
    }

    @Override
    public void attach(ReceiverHost host) {
        super.attach(host);
        monitor.attach(host);
    }

    @Override
    public void detach() {
        super.detach();
        monitor.detach();
    }

    public void setMonitor(PacketRateMonitor monitor) {
        this.monitor = monitor;
    }
}
