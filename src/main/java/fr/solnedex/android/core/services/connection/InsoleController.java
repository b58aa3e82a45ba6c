/*
 * Operations the session manager uses on one insole: choose it, connect or disconnect, check the
 * link, request battery. Calibration and receiver control are inherited.
 */
package fr.solnedex.android.core.services.connection;

import fr.solnedex.android.core.calibration.CalibrationControl;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.ReceiverHost;

public interface InsoleController extends CalibrationControl, ReceiverHost {

    public void setInsole(Insole insole);

    public void connect();

    public void disconnect();

    public boolean isConnected();

    public void requestBattery();

}
