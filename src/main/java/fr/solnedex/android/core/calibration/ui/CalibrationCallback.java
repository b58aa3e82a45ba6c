/*
 * Links the sampler to the calibration screen: each set of ready values advances the fragment one
 * step, and stop notifications are ignored.
 */
package fr.solnedex.android.core.calibration.ui;

import fr.solnedex.android.core.calibration.CalibrationListener;

class CalibrationCallback implements CalibrationListener {

    final CalibrationFragment fragment;

    CalibrationCallback(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValuesReady(byte[] data) {
        fragment.advanceStep();
    }

    @Override
    public void onStopped() {
    }
}
