package fr.solnedex.android.core.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Opens the RFCOMM socket off the caller's thread, because connect blocks until it succeeds or
 * fails.
 */
class ConnectThread extends Thread {

    final InsoleBluetoothClient owner;
    private final BluetoothSocket socket;

    public ConnectThread(InsoleBluetoothClient owner, BluetoothDevice device) {
        this.owner = owner;
        BluetoothSocket tmp = null;

        try {
            tmp = device.createRfcommSocketToServiceRecord(InsoleBluetoothClient.SPP_UUID);
        } catch (IOException e) {
            Log.e(InsoleBluetoothClient.TAG, e.toString());
        }
        socket = tmp;
    }

    @Override
    public void run() {
        // Discovery is cancelled first because it slows down a connection.
        owner.bluetoothAdapter.cancelDiscovery();
        try {
            // Without a socket (creating it failed), the attempt fails as a refused connect does.
            if (socket == null) {
                throw new IOException("no RFCOMM socket");
            }
            socket.connect();
        } catch (IOException e) {
            Log.e(InsoleBluetoothClient.TAG, e.toString());
            // Only the client's current attempt reports its failure; one that a newer connect or a
            // disconnect replaced leaves the client alone.
            synchronized (owner) {
                if (owner.connectThread == this) {
                    owner.disconnect();
                }
            }
            return;
        }
        // The client's reference is cleared before the socket is handed over, so onSocketConnected
        // does not close this socket. Both happen under the client's monitor, and only while this
        // is still the client's attempt; a replaced attempt closes its socket instead.
        synchronized (owner) {
            if (owner.connectThread != this) {
                closeSocket();
                return;
            }
            owner.connectThread = null;
            owner.onSocketConnected(socket);
        }
    }

    /**
     * May be called from another thread to abort a blocked connect. Close errors are only logged.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                Log.i(InsoleBluetoothClient.TAG, "close socket");
                socket.close();
            }
        } catch (IOException e) {
            Log.e(InsoleBluetoothClient.TAG, "close() of connect socket failed", e);
        }
    }

}
