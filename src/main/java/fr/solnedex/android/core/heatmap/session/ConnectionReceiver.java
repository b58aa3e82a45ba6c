/*
 * Routes local insole broadcasts to the heatmap fragment by action: connection, disconnection,
 * battery, data, boot mode and connection failure each go to one fragment callback. Every
 * broadcast is read for a side in the int extra "side".
 */
package fr.solnedex.android.core.heatmap.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectionReceiver extends BroadcastReceiver {

    final HeatmapFragment fragment;

    ConnectionReceiver(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // The side is read before the action is matched, so all six actions share it; getInt
        // returns 0 when the key is absent.
        int side = intent.getExtras().getInt("side");

        // Actions not matched here are ignored; HeatmapFragment.registerReceiver filters for
        // exactly these six.
        if (action.equals("fr.solnedex.btconnection")) {
            fragment.onSideConnected(side);
        } else if (action.equals("fr.solnedex.btdisconnection")) {
            fragment.onSideDisconnected(side);
        } else if (action.equals("fr.solnedex.battery")) {
            // Only battery broadcasts also read a level extra.
            int level = intent.getExtras().getInt("level");
            fragment.onBatteryLevel(side, level);
        } else if (action.equals("fr.solnedex.insole")) {
            fragment.onInsoleData(side);
        } else if (action.equals("fr.solnedex.bootmode")) {
            fragment.onBootMode(side);
        } else if (action.equals("fr.solnedex.btconnection.failed")) {
            fragment.onConnectionFailed(side);
        }

    }

}
