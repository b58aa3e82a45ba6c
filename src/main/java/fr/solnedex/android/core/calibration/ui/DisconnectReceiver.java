/*
 * Handles the local insole disconnection broadcast by pausing both sides of the calibration
 * fragment and asking the host activity to take over.
 */
package fr.solnedex.android.core.calibration.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DisconnectReceiver extends BroadcastReceiver {

    final CalibrationFragment fragment;

    DisconnectReceiver(CalibrationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Compared with the action string the fragment registers with.
        if (intent.getAction().equals("fr.solnedex.btdisconnection")) {
            fragment.releaseSensor(1);
            fragment.releaseSensor(2);
            if (fragment.listener != null) {
                fragment.listener.onStepRequested();
            }
        }
    }
}
