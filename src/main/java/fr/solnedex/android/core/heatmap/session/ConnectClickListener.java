/*
 * Handles connect button clicks on the heatmap screen. When Bluetooth is off it offers to enable
 * it; otherwise it toggles the insole connection.
 */
package fr.solnedex.android.core.heatmap.session;

import android.view.View;

import fr.solnedex.android.core.utils.DeviceUtils;

class ConnectClickListener implements View.OnClickListener {

    final HeatmapFragment fragment;

    ConnectClickListener(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        // Bluetooth is checked on every click, so turning it off later brings the enable dialog
        // back.
        if (!DeviceUtils.isBluetoothEnabled()) {
            fragment.showBluetoothDisabledDialog();
        } else {
            fragment.toggleConnection();
        }

    }

}
