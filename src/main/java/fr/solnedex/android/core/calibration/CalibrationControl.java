package fr.solnedex.android.core.calibration;

/**
 * This object controls {@link CalibrationSampler} operation.
 */
public interface CalibrationControl {

    /**
     * Starts the recording.
     *
     * @param listener The calibration listener.
     * @param side Insole side.
     * @return True if the recording was successfully started.
     */
    boolean startRecording(CalibrationListener listener, int side);

    /**
     * Gets the sensors calibration values.
     *
     * @param side Insole side.
     * @return The calibration values.
     */
    byte[] getValues(int side);

    /**
     * Releases the calibration object.
     */
    void release();

    /**
     * Sets the calibration values.
     *
     * @param values The values.
     * @param side Insole side.
     */
    void setValues(byte[] values, int side);

    /**
     * Checks if values are set.
     *
     * @param side Insole side.
     * @return True if values are set.
     */
    boolean hasValues(int side);

    /**
     * Enables the calibration trigger.
     *
     * @return True if enabling the trigger succeeded.
     */
    boolean enableTrigger();

    /**
     * Disarms the calibration trigger.
     */
    void disarm();

    /**
     * Indicates if the calibration trigger is armed.
     *
     * @return True if the trigger is armed.
     */
    boolean isArmed();

    /**
     * Cancels the calibration trigger.
     *
     * @return Always true.
     */
    boolean cancelTrigger();

}
