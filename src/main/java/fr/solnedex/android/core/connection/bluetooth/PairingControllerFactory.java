/*
 * Default PairingFactory that builds a new PairingController, with its own InsoleBondManager, on
 * each call.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.content.Context;

public class PairingControllerFactory implements PairingFactory {
    @Override
    public PairingState createController(Context context, PairingListener listener) {
        return new PairingController(context, listener);
    }
}
