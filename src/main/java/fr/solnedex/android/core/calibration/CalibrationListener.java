package fr.solnedex.android.core.calibration;

/**
 * This interface is to be implemented by all classes that want to receive callbacks from
 * a {@link CalibrationControl} object.
 */
public interface CalibrationListener {

    /**
     * This callback is called when the recording is stopped.
     */
    void onStopped();

    /**
     * This callback is called when the values are ready.
     *
     * @param values Calibration data.
     */
    void onValuesReady(byte[] values);

}
