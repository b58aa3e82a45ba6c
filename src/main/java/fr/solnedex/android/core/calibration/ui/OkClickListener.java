/*
 * Handles OK on a result screen: starts the fragment's session through saveSession, then reports
 * it to the host activity if one is attached.
 */
package fr.solnedex.android.core.calibration.ui;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final CalibrationResultFragment fragment;

    OkClickListener(CalibrationResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveSession(fragment.session);
        if (fragment.listener != null) {
            fragment.listener.onCalibrationDone(fragment.session);
        }
    }
}
