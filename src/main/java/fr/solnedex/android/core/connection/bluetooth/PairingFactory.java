/*
 * Builds a pairing controller for a context and the listener that receives its results.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.content.Context;

public interface PairingFactory {
    PairingState createController(Context context, PairingListener listener);
}
