package fr.solnedex.android.core.heatmap;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.DataReceiver;

/**
 * Call start with an insole to show the heatmap, and stop to hide it. Forward pause and resume
 * from the host.
 */
public interface HeatmapControl extends DataReceiver {

    public void start(Insole insole);
    public void resume();
    public void pause();
    public void stop();
    /**
     * Seeds the heatmap with the stored calibration of a side and mode; null keeps the resting
     * values.
     */
    public void showSensorData(byte[] data, int side, int mode);
}
