/*
 * Host callbacks: calibration done with its session, or control handed back.
 */
package fr.solnedex.android.core.calibration.ui;

import fr.solnedex.android.core.greendao.Session;

public interface CalibrationFragmentListener {

    void onCalibrationDone(Session session);

    void onStepRequested();
}
