package fr.solnedex.android.core.bluetooth;

import android.content.Context;

import fr.solnedex.android.core.connection.bluetooth.InsoleBluetoothClient;

/**
 * The insole link over Bluetooth. The client reaches the radio through the default adapter, so the
 * context is not kept.
 */
public class BluetoothClient extends InsoleBluetoothClient {

    public BluetoothClient(Context context) {
    }
}
