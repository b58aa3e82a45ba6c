/*
 * Collects readings from insole packets during a recording and turns them into one calibration
 * byte per sensor. startRecording resets the buffers and must come before receive, which fills
 * samples one column per packet until SAMPLE_COUNT readings exist, then starts a
 * ValueAveragingTask. That task reads the buffers, takes each sensor's median, and on the main
 * thread stores it in values and notifies the listener. While armed, receive also keeps the lowest
 * reading of the last sensor in values. The recording, listener, converter, values and samples
 * fields are shared with that task, which accesses them directly.
 */
package fr.solnedex.android.core.calibration;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.DataReceiver;
import fr.solnedex.android.core.utils.DataReceiverBase;
import fr.solnedex.android.core.utils.SensorDecoder;

import java.util.Arrays;

/**
 * This class collects calibration samples from the insole sensors, and feeds them to a callback.
 */
public class CalibrationSampler extends DataReceiverBase implements CalibrationControl, DataReceiver {

    /**
     * {@link #samples} arrays dimension
     */
    static final int SAMPLE_COUNT = 51;
    private static final String TAG = CalibrationSampler.class.getSimpleName();
    /**
     * Insole object
     */
    Insole insole;
    /**
     * Data converter
     */
    SensorDecoder converter;
    /**
     * Callback for the calibration process
     */
    CalibrationListener listener;
    /**
     * True from startRecording until finishRecording, release or the averaging task clears it;
     * receive only samples while it is true.
     */
    boolean recording = false;
    /**
     * Whether the calibration trigger is armed
     */
    private boolean armed = false;
    /**
     * Stored data
     */
    byte[] values;
    /**
     * Indexed [sensor][sample], SAMPLE_COUNT readings per sensor; the averaging task sorts each
     * row in place.
     */
    int[][] samples;
    /**
     * A flag that indicates if any data has been received since the recording started.
     */
    private boolean hasData;
    /**
     * Next sample column to fill, from 0 to SAMPLE_COUNT.
     */
    private int sampleCount = 0;

    /**
     * Constructs an instance of CalibrationSampler.
     *
     * @param insole Insole.
     */
    public CalibrationSampler(Insole insole) {
        super();
        // Buffer sizes come from getSensorNb, so a missing insole or sensor count is refused here
        // with IllegalArgumentException.
        if (insole == null || insole.getSensorNb() == null)
            throw new IllegalArgumentException();
        this.insole = insole;
    }

    @Override
    public void receiveRange(byte[] data, int startId, int count) {
    }

    @Override
    public void receive(byte[] data, int index) {
        if (!recording && !armed)
            return;
        // A packet is a five-byte header followed by one byte per sensor, so with 8 sensors only
        // 13-byte packets are accepted.
        if (data == null || data.length != values.length + 5)
            return;    // bad data
        if (!hasData) {
            hasData = true;
        }
        // After SAMPLE_COUNT packets no more are sampled, although recording stays true until the
        // averaging task stores its result.
        if (recording && sampleCount < SAMPLE_COUNT) {
            for (int s = 0; s < values.length; ++s) {
                int v = converter.toUnsigned(data[5 + s]);
                samples[s][sampleCount] = v;
            }
            ++sampleCount;
            // Each packet fills one column for every sensor, so the 51st packet completes all rows
            // at once.
            if (sampleCount == SAMPLE_COUNT) {
                startComputation();
            }
        }
        if (armed) {
            if (converter.isLegacyProtocol())
                return;
            int lastSensIndex = values.length - 1;
            int singleSensorIndex = 5 + lastSensIndex;
            byte newValue = data[singleSensorIndex];
            int unsignedNewValue = converter.toUnsigned(newValue);
            byte previousValue = values[lastSensIndex];
            int unsignedPreviousValue = converter.toUnsigned(previousValue);
            // Keeps the smaller of the stored and incoming readings, compared unsigned: stored 120
            // and incoming 90 gives 90, while incoming 130 keeps 120.
            values[lastSensIndex] = unsignedPreviousValue >= unsignedNewValue ? newValue : previousValue;
        }
    }

    /**
     * Called when all samples have been collected.
     * Starts the calibration values computation.
     */
    private void startComputation() {
        new ValueAveragingTask(this).execute();
    }

    @Override
    public boolean startRecording(CalibrationListener callback, int side) {
        recording = true;
        listener = callback;
        converter = new SensorDecoder(insole);
        values = new byte[insole.getSensorNb()];
        // Every sensor starts at the decoder's neutral value; finishRecording replaces these with
        // zeros if no packet arrived.
        Arrays.fill(values, (byte) converter.getNeutralValue());
        hasData = false;
        samples = new int[insole.getSensorNb()][SAMPLE_COUNT];
        sampleCount = 0;
        return true;
    }

    public boolean finishRecording() {
        recording = false;
        if (!hasData) {    // no calibration occurred in the insole(s)
            values = new byte[insole.getSensorNb()];
            Arrays.fill(values, (byte) 0);
        }
        if (listener != null) {
            listener.onValuesReady(values);
        }
        // The listener is notified once and then dropped, so a later release does not also call
        // onStopped.
        listener = null;
        return true;
    }

    @Override
    public void release() {
        recording = false;
        unregister();
        if (listener != null) {
            listener.onStopped();
            listener = null;
        }
        // With values gone, hasValues is false and enableTrigger refuses until values are set or
        // recorded again.
        values = null;
    }

    @Override
    public boolean enableTrigger() {
        if (values == null) {    // bad precondition
            return false;
        }
        armed = true;
        return true;
    }

    @Override
    public boolean cancelTrigger() {
        armed = false;
        // Unlike disarm, this also calls unregister.
        unregister();
        return true;
    }

    @Override
    public boolean isArmed() {
        return armed;
    }

    @Override
    public void disarm() {
        armed = false;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public byte[] getValues(int side) {
        // Values are hidden while recording, so hasValues stays false until the recording ends;
        // the side argument is not read.
        return recording ? null : values;
    }

    @Override
    public void setValues(byte[] values, int side) {
        if (values == null) {
            this.values = null;
        } else if (values.length == insole.getSensorNb()) {
            this.values = values;
        } else {
            this.values = null;
        }
    }

    @Override
    public boolean hasValues(int side) {
        return getValues(side) != null;
    }


}
