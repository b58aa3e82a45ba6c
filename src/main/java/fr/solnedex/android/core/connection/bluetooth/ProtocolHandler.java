/*
 * Turns the client's messages into listener calls on the thread that owns this handler's looper.
 * The message's what field picks the callback; arg1 and arg2 carry integers, and obj carries data
 * bytes, a Version or a serial number string. A message that arrives while no listener is set is
 * dropped, and an unknown code is logged.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import fr.solnedex.android.core.utils.Version;

class ProtocolHandler extends Handler {
    final InsoleBluetoothClient device;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread and
     * throws if that thread has none.
     */
    ProtocolHandler(InsoleBluetoothClient device) {
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is read on every message, so setListener can change or clear it at any
        // time; messages handled while it is null are lost.
        if (device.listener != null) {

            // Data and state-change codes are tested before the command codes, so they take
            // precedence if the values collide.
            if (msg.what == InsoleBluetoothClient.MESSAGE_DATA) {
                device.listener.onData((byte[]) msg.obj);
            }
            else if (msg.what == InsoleBluetoothClient.MESSAGE_STATE_CHANGED) {
                // arg1 is the old state and arg2 the new one, in the order setState posts them.
                device.listener.onStateChanged(msg.arg1, msg.arg2);
            }
            else if (msg.what == InsoleCommand.BATTERY.getCode()) {
                device.listener.onBattery(msg.arg1);
            }
            else if (msg.what == InsoleCommand.VERSION.getCode()) {
                // An arg1 of 1 marks the current version format; any other value is passed on as a
                // legacy version.
                if (msg.arg1 == 1) {
                    device.listener.onVersion((Version) msg.obj);
                } else {
                    device.listener.onLegacyVersion((Version) msg.obj);
                }
            }
            else if (msg.what == InsoleCommand.SENSOR_NB.getCode()) {
                device.listener.onSensorCount(msg.arg1);
            }
            else if (msg.what == InsoleCommand.START_SENDING.getCode()) {
                device.listener.onStartSending();
            }
            else if (msg.what == InsoleCommand.STOP_SENDING.getCode()) {
                device.listener.onStopSending();
            }
            else if (msg.what == InsoleCommand.MODE.getCode()) {
                device.listener.onMode();
            }
            else if (msg.what == InsoleCommand.SERIAL_NB.getCode()) {
                // The serial number arrives as a String in obj; a different type would fail the
                // cast here.
                device.listener.onSerialNumber((String)msg.obj);
            }
            else if (msg.what == InsoleCommand.CALIBRATION.getCode()) {
                device.listener.onCalibration();
            }
            else if (msg.what == InsoleCommand.PING.getCode()) {
                device.listener.onPing();
            }
            else if (msg.what == InsoleCommand.SIDE.getCode()) {
                device.listener.onSide(msg.arg1);
            }
            else if (msg.what == InsoleCommand.SIZE.getCode()) {
                device.listener.onSize(msg.arg1);
            }
            else {
                // An unknown code still needs a listener to be set to reach this branch; with no
                // listener, nothing is logged.
                Log.w(InsoleBluetoothClient.TAG, "Wrong insole message! " + msg.what);
            }
        }
    }
}
