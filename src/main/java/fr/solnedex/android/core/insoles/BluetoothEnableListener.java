/*
 * Positive-button handler for the detail screen's Bluetooth-disabled dialog that asks the system
 * to turn Bluetooth on.
 */
package fr.solnedex.android.core.insoles;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;

class BluetoothEnableListener implements DialogInterface.OnClickListener
{
    final InsoleDetailFragment fragment;

    BluetoothEnableListener(InsoleDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The request starts through the fragment rather than the activity, so the outcome arrives
        // in the fragment's onActivityResult with request code 1.
        fragment.startActivityForResult(enableBtIntent, 1);
    }
}
