/*
 * Handler on the given looper that reports a failed bond to its InsoleBondManager for every
 * message it handles. The manager removes pending messages whenever an attempt ends, so a stale
 * timeout cannot fire.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class TimeoutHandler extends Handler {
    final InsoleBondManager owner;

    TimeoutHandler(InsoleBondManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.onBondFailed();
    }
}
