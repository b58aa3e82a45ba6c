package fr.solnedex.android.core.connection.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.util.Log;

import fr.solnedex.android.core.utils.Version;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Runs an open link: reads the insole's frames (see InsoleCommand) and posts each to the handler.
 * A read error or the end of the stream, unless cancel() came first, disconnects the owner.
 */
class ConnectedThread extends Thread {

    final InsoleBluetoothClient owner;
    final Sender sender = new Sender();
    private final BluetoothSocket socket;
    private final Handler handler;
    private volatile boolean cancelled = false;

    /**
     * Sensor bytes in a data packet, as last reported with SENSOR_NB.
     */
    private int sensorNb = 0;

    ConnectedThread(InsoleBluetoothClient owner, BluetoothSocket socket, Handler handler) {
        this.owner = owner;
        this.socket = socket;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                readFrame(in);
            }
        } catch (IOException e) {
            if (!cancelled) {
                Log.e(InsoleBluetoothClient.TAG, "link lost", e);
                owner.disconnect();
            }
        }
    }

    private void readFrame(DataInputStream in) throws IOException {
        int code = in.readUnsignedByte();
        if (code == InsoleBluetoothClient.MESSAGE_DATA) {
            byte[] packet = new byte[5 + sensorNb];
            in.readFully(packet, 1, packet.length - 1);
            handler.obtainMessage(code, packet).sendToTarget();
        } else if (code == InsoleCommand.BATTERY.getCode() || code == InsoleCommand.SENSOR_NB.getCode()
                || code == InsoleCommand.SIDE.getCode() || code == InsoleCommand.SIZE.getCode()) {
            int value = in.readUnsignedByte();
            if (code == InsoleCommand.SENSOR_NB.getCode()) {
                sensorNb = value;
            }
            handler.obtainMessage(code, value, 0).sendToTarget();
        } else if (code == InsoleCommand.VERSION.getCode()) {
            int flag = in.readUnsignedByte();
            Version version = new Version(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
            handler.obtainMessage(code, flag, 0, version).sendToTarget();
        } else if (code == InsoleCommand.SERIAL_NB.getCode()) {
            byte[] serial = new byte[in.readUnsignedByte()];
            in.readFully(serial);
            handler.obtainMessage(code, new String(serial, StandardCharsets.US_ASCII)).sendToTarget();
        } else {
            handler.obtainMessage(code).sendToTarget();
        }
    }

    /**
     * Stops the read loop by closing the socket. Close errors are only logged.
     */
    void cancel() {
        cancelled = true;
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(InsoleBluetoothClient.TAG, "close() of connected socket failed", e);
        }
    }

    /**
     * Writes commands to the insole. A failed write is only logged; the read loop sees the lost link.
     */
    class Sender {
        void send(InsoleCommand command) {
            try {
                socket.getOutputStream().write(command.getCode());
            } catch (IOException e) {
                Log.e(InsoleBluetoothClient.TAG, "send " + command + " failed", e);
            }
        }
    }
}
