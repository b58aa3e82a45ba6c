/*
 * One-shot callback that InsoleConnection fires when the insole reports calibration.
 */
package fr.solnedex.android.core.services.connection;

public interface ConnectionListener {
    public void onDone();
}
