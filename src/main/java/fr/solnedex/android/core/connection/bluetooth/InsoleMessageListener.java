/*
 * Receives the events of InsoleBluetoothClient through ProtocolHandler: state changes, raw data
 * and the reply to each insole command. A version reply goes to onVersion or to onLegacyVersion
 * depending on its form.
 */
package fr.solnedex.android.core.connection.bluetooth;

import fr.solnedex.android.core.utils.Version;

public interface InsoleMessageListener {

    void onStateChanged(int oldState, int newState);

    void onData(byte[] data);

    void onPing();

    void onBattery(int value);

    void onSensorCount(int count);

    void onSerialNumber(String value);

    void onVersion(Version value);

    void onSide(int value);

    void onSize(int value);

    void onStartSending();

    void onStopSending();

    void onMode();

    void onCalibration();

    void onLegacyVersion(Version value);
}
