package fr.solnedex.android.core.calibration;

import android.os.AsyncTask;

import java.util.Arrays;

/**
 * This task computes the calibration values.
 */
class ValueAveragingTask extends AsyncTask<Void, Void, byte[]> {

    /**
     * Reads the sampler's fields directly and, back on the main thread, writes values to it.
     */
    final CalibrationSampler sampler;

    ValueAveragingTask(CalibrationSampler sampler) {
        super();
        this.sampler = sampler;
    }

    /*
     * A median filter is applied in order to ignore potential outliers among the samples.
     */
    @Override
    protected byte[] doInBackground(Void... params) {
        // Sorting each row and taking index SAMPLE_COUNT / 2 = 25 gives the middle of the 51
        // samples. One extreme sample per sensor therefore cannot shift the result.
        int sensorCnt = sampler.insole.getSensorNb();
        int[] medians = new int[sensorCnt];

        for (int s = 0; s < sensorCnt; ++s) {
            Arrays.sort(sampler.samples[s]);
            medians[s] = sampler.samples[s][CalibrationSampler.SAMPLE_COUNT / 2];
        }

        byte[] result = new byte[sensorCnt];
        for (int x = 0; x < sensorCnt; x++) {
            result[x] = sampler.converter.toByte(medians[x]);
        }

        return result;
    }

    /**
     * The values are stored here, unless the recording was stopped meanwhile. The listener is
     * notified once, and then dropped.
     */
    @Override
    protected void onPostExecute(byte[] result) {
        // if the computation was stopped, bypass all update of values
        if (!sampler.recording)
            return;

        sampler.recording = false;
        sampler.values = result;
        if (sampler.listener != null) {
            sampler.listener.onValuesReady(result);
            sampler.listener = null;
        }
    }

}
