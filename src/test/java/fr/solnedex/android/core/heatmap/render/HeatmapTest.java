/*
 * Covers heatmap drawing and the live tab. HeatmapRenderer gets a RecordingDrawer set by
 * reflection in place of its own drawer, so each point it draws can be inspected; the surface size
 * is set before the insole and pressures, and then onDrawFrame draws. A plain HeatmapDrawer is
 * checked cell by cell for heat and colour. The last test runs the app on the simulated radio:
 * MainManager connects both insoles, MainActivity shows battery, signal and pressures, and an
 * insole that reconnects in boot mode stops the manager and shows the bootloader dialog.
 */
package fr.solnedex.android.core.heatmap.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static fr.solnedex.android.core.services.mainmanager.MainManagerTest.await;
import static fr.solnedex.android.core.services.mainmanager.MainManagerTest.save;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.Walker;
import fr.solnedex.android.core.heatmap.HeatmapRenderer;
import fr.solnedex.android.core.heatmap.HeatmapView;
import fr.solnedex.android.core.heatmap.views.BatteryView;
import fr.solnedex.android.core.heatmap.views.SignalView;
import fr.solnedex.android.core.services.mainmanager.MainManager;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.sessions.SessionsTest;
import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

@RunWith(RobolectricTestRunner.class)
public class HeatmapTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Records each point it is given. */
    static class RecordingDrawer extends HeatmapDrawer {
        /**
         * x, y and alpha of each call, in order; radius is not kept.
         */
        final List<float[]> points = new ArrayList<>();

        RecordingDrawer(int width, int height) {
            super(width, height, null, null, null);
        }

        @Override
        public void addPoint(float x, float y, float radius, float alpha) {
            points.add(new float[] {x, y, alpha});
            // Calling super keeps the drawer's own heat grid filled as usual.
            super.addPoint(x, y, radius, alpha);
        }
    }

    @Test
    public void rendererDrawsOnePointPerSensorOfTheGridAndPressureGivesHeat() {
        Insole insole = InsoleFactory.createInsole("00:1A:7D:DA:71:01", "SolneDex L-40");
        insole.setSensorNb(68);
        insole.setVersion("1.2.0");
        HeatmapRenderer renderer = new HeatmapRenderer(app);
        RecordingDrawer drawer = new RecordingDrawer(600, 1040);
        // Swaps in the recording drawer; the field name must match the renderer's.
        ReflectionHelpers.setField(renderer, "drawer", drawer);
        // The drawer and the surface share the 600 by 1040 size.
        renderer.onSurfaceChanged(null, 600, 1040);
        renderer.setInsole(insole);
        byte[] pressures = new byte[68];
        // Only sensor 0 is pressed, so its alpha must come out above sensor 1's.
        pressures[0] = 100;
        renderer.setPressures(pressures);
        renderer.onDrawFrame(null);

        // The points must keep the grid's order: x follows grid[0], and among sensors with equal
        // grid[0], y follows grid[1].
        int[][] grid = InsoleFactory.loadMatrix(app, insole);
        assertEquals(68, drawer.points.size());
        Set<String> cells = new HashSet<>();
        for (int i = 0; i < 68; i++) {
            cells.add(Arrays.toString(drawer.points.get(i)));
            for (int j = 0; j < 68; j++) {
                if (grid[0][i] < grid[0][j]) {
                    assertTrue(drawer.points.get(i)[0] < drawer.points.get(j)[0]);
                }
                if (grid[0][i] == grid[0][j] && grid[1][i] < grid[1][j]) {
                    assertTrue(drawer.points.get(i)[1] < drawer.points.get(j)[1]);
                }
            }
        }
        // 68 distinct points, so no two sensors were drawn as the same point.
        assertEquals(68, cells.size());
        assertTrue(drawer.points.get(0)[2] > drawer.points.get(1)[2]);

        // A drawer built with nulls is enough for addPoint and update; one strong and one weak
        // point sit on the diagonal.
        HeatmapDrawer plain = new HeatmapDrawer(400, 400, null, null, null);
        plain.addPoint(100, 100, 40, 0.9f);
        plain.addPoint(300, 300, 40, 0.2f);
        plain.update();
        // colors and heat are row-major, columns cells per row, so row r, column c is r * columns
        // + c.
        int hot = plain.colors[25 * plain.columns + 25];
        int cold = plain.colors[75 * plain.columns + 75];
        assertTrue(plain.heat[25 * plain.columns + 25] > plain.heat[75 * plain.columns + 75]);
        // The hot cell must have the higher alpha (top byte) and the higher red channel.
        assertTrue((hot >>> 24) > (cold >>> 24));
        assertTrue(((hot >> 16) & 0xFF) > ((cold >> 16) & 0xFF));
        // Cell 0, away from both points, stays 0, fully transparent.
        assertEquals(0, plain.colors[0]);
        // After clear, update must give 0 again where the hot point was.
        plain.clear();
        plain.update();
        assertEquals(0, plain.colors[25 * plain.columns + 25]);
    }

    @Test
    public void aPacketOfAnotherLengthDuringAFrameWaitsForTheNextFrame() {
        Insole insole = InsoleFactory.createInsole("00:1A:7D:DA:71:01", "SolneDex L-40");
        insole.setSensorNb(68);
        HeatmapRenderer renderer = new HeatmapRenderer(app);
        // Each addPoint hands the renderer a 9-byte array mid-frame; the frame must still draw all
        // 68 points from the pressures it began with.
        RecordingDrawer drawer = new RecordingDrawer(600, 1040) {
            @Override
            public void addPoint(float x, float y, float radius, float alpha) {
                renderer.setPressures(new byte[9]);
                super.addPoint(x, y, radius, alpha);
            }
        };
        ReflectionHelpers.setField(renderer, "drawer", drawer);
        renderer.onSurfaceChanged(null, 600, 1040);
        renderer.setInsole(insole);
        renderer.setPressures(new byte[68]);
        renderer.onDrawFrame(null);
        assertEquals(68, drawer.points.size());
    }

    @Test
    public void liveTabShowsBatterySignalAndPressuresAndBootModeStopsTheManager() throws Exception {
        // Shared app setup from the sessions tests; accepting the EULA stops it from holding up
        // MainActivity.
        SessionsTest.setUpApp(app);
        Preferences.setEulaAccepted(app, true);
        Walker walker = new Walker();
        walker.setName("User 1");
        Preferences.saveWalker(app, walker);
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        SimulatedInsole left = radio.addInsole("SolneDex L-40", "00:1A:7D:DA:71:01");
        // save stores the simulated insoles as pairing would.
        save(app, left);
        save(app, radio.addInsole("SolneDex R-40", "00:1A:7D:DA:71:02"));
        MainManager manager = ((SolnedexApplication) app).getMainManager();
        // Sides 1 and 2 take the stored left and right insoles.
        manager.setInsole(Preferences.loadInsole(app, 1), 1);
        manager.setInsole(Preferences.loadInsole(app, 2), 2);
        manager.start();
        await(() -> manager.isSideConnected(1) && manager.isSideConnected(2));
        // A running session makes live data flow to the views.
        manager.startSession(new Session(), 0);

        // Position 1 opens the live tab named in the test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntentForPosition(app, 1)).setup().get();
        BatteryView battery = main.findViewById(ViewIds.ic_battery_left);
        SignalView signal = main.findViewById(ViewIds.ic_signal_right);
        HeatmapRenderer renderer = ((HeatmapView) main.findViewById(ViewIds.heatmap_left)).getRenderer();
        await(() -> battery.getVisibility() == View.VISIBLE);
        assertEquals(DrawableResources.ic_battery_high, shadowOf(battery.getDrawable()).getCreatedFromResId());
        // The renderer's pressures stay null until the first packet; their length must match the
        // 68 sensors.
        await(() -> ReflectionHelpers.getField(renderer, "pressures") != null);
        assertEquals(68, ((byte[]) ReflectionHelpers.getField(renderer, "pressures")).length);
        // A second of wall clock lets packets arrive before the looper is idled for the signal
        // view to refresh.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(DrawableResources.ic_signal_strong, shadowOf(signal.getDrawable()).getCreatedFromResId());

        // An insole that reconnects in its bootloader answers with MODE.
        left.setBootMode(true);
        // Dropping the links makes the manager lose side 1; the three idled seconds let it
        // reconnect, and then it meets the boot mode.
        left.dropLinks();
        await(() -> !manager.isSideConnected(1));
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        await(() -> !manager.isRunning());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(StringResourceIds.firmware_bootmode_title),
                shadowOf(dialog).getTitle().toString());
        // Stopping the manager also ends the session started above.
        assertFalse(manager.isSessionActive());
    }


}
