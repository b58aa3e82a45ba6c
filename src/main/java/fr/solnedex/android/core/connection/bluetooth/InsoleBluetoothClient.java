/*
 * Runs the Bluetooth serial link to one insole. connect starts a ConnectThread on a new RFCOMM
 * socket; on success that thread hands the socket back, and a ConnectedThread takes over reading
 * and sending commands. State moves between disconnected, connecting and connected. Each state
 * change, like incoming data, is posted through a ProtocolHandler to the listener. Threads are
 * started, replaced and stopped under this object's monitor, which ConnectThread also takes before
 * handing over a socket or reporting failure.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import fr.solnedex.android.core.greendao.Insole;

import java.util.UUID;

public class InsoleBluetoothClient implements InsoleProtocol {

    static final String TAG = InsoleBluetoothClient.class.getSimpleName();

    /**
     * Standard Serial Port Profile service UUID, used to open the RFCOMM socket.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    static final int STATE_DISCONNECTED = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;

    /**
     * ProtocolHandler tests these two codes before any InsoleCommand code, so a command whose code
     * equals one of them would be taken for data or a state change.
     */
    static final int MESSAGE_DATA = 0;
    static final int MESSAGE_STATE_CHANGED = 100;

    /**
     * These three fields are package-private because ConnectThread reads connectThread and
     * ProtocolHandler reads listener.
     */
    Insole insole;
    ConnectThread connectThread;
    InsoleMessageListener listener;

    /**
     * The handler is created with the client, so it is bound to the looper of the thread that
     * builds the client; that thread needs a looper.
     */
    private final Handler handler = new ProtocolHandler(this);
    private ConnectedThread connectedThread;

    /**
     * Volatile so that getState and sendCommand can read the latest value without taking the
     * monitor.
     */
    private volatile int state = STATE_DISCONNECTED;
    final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

    @Override
    public void setListener(InsoleMessageListener listener) {
        this.listener = listener;
    }

    private synchronized void setState(int state) {
        int oldState = this.state;
        this.state = state;
        // The old and new states travel as arg1 and arg2, and the listener sees them later, on the
        // handler's thread.
        handler.obtainMessage(MESSAGE_STATE_CHANGED, oldState, this.state).sendToTarget();
    }

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Not synchronized itself; every caller holds the monitor. Closing the socket of a pending
     * attempt makes its blocking connect fail, and because connectThread is cleared here, that
     * thread sees it was replaced and does not call disconnect.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    @Override
    public synchronized void disconnect() {
        cancelThreads();
        setState(STATE_DISCONNECTED);
    }

    @Override
    public synchronized void connect(Insole insole) {
        // A null insole is treated as a request to disconnect.
        if (insole == null) {
            disconnect();
        }
        else {
            this.insole = insole;
            String address = this.insole.getAddress();
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

            // Earlier threads are stopped before the new attempt starts, so an old attempt cannot
            // report failure or hand over its socket.
            cancelThreads();
            connectThread = new ConnectThread(this, device);
            connectThread.start();
            // Setting connecting after start cannot overwrite connected: the new thread can only
            // hand over a socket or report failure once this method releases the monitor.
            setState(STATE_CONNECTING);
        }

    }

    /**
     * ConnectThread calls this under the monitor after clearing connectThread, so the first block
     * only closes a socket if it is called some other way.
     */
    synchronized void onSocketConnected(BluetoothSocket socket) {
        if(connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Any previous connected thread has been cancelled just above, so at most one reader is
        // ever running.
        connectedThread = new ConnectedThread(this, socket, handler);
        connectedThread.start();
        setState(STATE_CONNECTED);
    }

    @Override
    public void requestBattery() {
        sendCommand(InsoleCommand.BATTERY);
    }

    @Override
    public void requestVersion() {
        sendCommand(InsoleCommand.VERSION);
    }

    @Override
    public void startSending() {
        sendCommand(InsoleCommand.START_SENDING);
    }

    @Override
    public void requestSerialNumber() {
        sendCommand(InsoleCommand.SERIAL_NB);
    }

    /**
     * Commands sent while not connected, or before a connected thread exists, are dropped without
     * notice.
     */
    private void sendCommand(InsoleCommand command) {
        if (state == STATE_CONNECTED && connectedThread != null) {
            connectedThread.sender.send(command);
        }
    }

}
