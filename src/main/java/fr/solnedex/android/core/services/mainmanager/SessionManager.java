/*
 * Contract between the service layer and the session manager. start and stop bring the insole
 * links up and down, and startSession and stopSession control a recording. Side-indexed methods
 * act on one insole, and the sensor methods drive range calibration. DefaultSessionManager leaves
 * isConnected, isActive and resumeSession to its subclasses.
 */
package fr.solnedex.android.core.services.mainmanager;

import fr.solnedex.android.core.calibration.CalibrationListener;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DataReceiver;

public interface SessionManager {

    public void start();

    public void stop();

    public boolean isRunning();

    /**
     * In DefaultSessionManager, a duration of 0 means no time limit; otherwise it is in ms.
     */
    public void startSession(Session session, long duration);

    public void stopSession();

    public boolean isSessionActive();

    public void setStopListener(StopListener listener);

    public boolean isSideConnected(int side);

    public void requestBattery(int side);

    public void setInsole(Insole insole, int side);

    public Insole getInsole(int side);

    public Session getSession();

    public long getDuration();

    public void addDataListener(DataReceiver receiver, int side);

    public void removeDataListener(DataReceiver receiver, int side);

    public boolean startSensorSession(int side, int index, CalibrationListener listener);

    public boolean armSide(int side);

    public boolean finishSide(int side);

    public void pauseSide(int side);

    public void disarmSide(int side);

    public boolean isSideSensing(int side);

    public byte[] getSensorData(int side, int index);

    public boolean areSidesReady(int kind);

    public void restoreCalibration(int kind);

    public boolean isConnected();

    public boolean isActive();

    /**
     * Resumes the recording that a system kill interrupted. The argument is the saved record
     * status, the kind of session (1 or 2).
     */
    public void resumeSession(int kind);

}
