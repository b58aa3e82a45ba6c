/*
 * Connection contract for one insole: connect, disconnect, read the state, and send the battery,
 * version, serial number and start-sending commands. Replies go to the listener.
 */
package fr.solnedex.android.core.connection.bluetooth;

import fr.solnedex.android.core.greendao.Insole;

public interface InsoleProtocol {

    void setListener(InsoleMessageListener listener);

    int getState();

    void connect(Insole insole);

    void disconnect();

    void requestBattery();

    void requestVersion();

    void requestSerialNumber();

    void startSending();

}
