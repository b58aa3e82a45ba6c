/*
 * Broadcast receiver that turns Wi-Fi on or off from the string extra "wifi"; any value other than
 * "true" (case-insensitive), including a missing extra, turns it off.
 */
package fr.solnedex.android.holter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.solnedex.android.core.utils.DeviceUtils;

public class ChangeWifiState extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wifiStatus = Boolean.parseBoolean(intent.getStringExtra("wifi"));
        DeviceUtils.setWifi(context, wifiStatus);
    }
}
