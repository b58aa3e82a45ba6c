/*
 * Yes button of the Bluetooth-disabled dialog. It launches the system request to turn Bluetooth on
 * with request code 1, and it starts it from the fragment so the result is delivered to that
 * fragment.
 */
package fr.solnedex.android.core.heatmap.session;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

class EnableBluetoothListener implements DialogInterface.OnClickListener {

    final HeatmapFragment fragment;

    EnableBluetoothListener(HeatmapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        fragment.startActivityForResult(enableBtIntent, 1);
    }

}
