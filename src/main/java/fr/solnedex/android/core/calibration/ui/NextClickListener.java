/*
 * Forwards Next and OK clicks on a calibration screen to its advanceStep.
 */
package fr.solnedex.android.core.calibration.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final CalibrationFragment fragment;

    NextClickListener(CalibrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.advanceStep();
    }
}
