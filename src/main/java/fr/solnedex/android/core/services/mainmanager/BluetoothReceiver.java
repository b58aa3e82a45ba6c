package fr.solnedex.android.core.services.mainmanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered while the manager runs. Bluetooth turned off notifies the user and stops the manager.
 */
class BluetoothReceiver extends BroadcastReceiver {

  final DefaultSessionManager manager;

  BluetoothReceiver(DefaultSessionManager manager) {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
      manager.showBluetoothPrompt(context);
    }
  }

}
