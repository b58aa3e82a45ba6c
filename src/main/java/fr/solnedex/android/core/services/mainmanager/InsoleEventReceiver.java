/*
 * Forwards per-side link and battery broadcasts from InsoleConnection to the session recorder
 * while a session is active. It is registered only from startSession to stopSession.
 */
package fr.solnedex.android.core.services.mainmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class InsoleEventReceiver extends BroadcastReceiver {

  final DefaultSessionManager manager;

  InsoleEventReceiver(DefaultSessionManager manager) {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getAction();
    final Bundle extras = intent.getExtras();
    // getInt gives 0 when the extra is missing.
    final int side = extras.getInt("side");
    if (action.equals("fr.solnedex.btconnection")) {
      if (manager.isSessionActive()) {
        manager.sessionRecorder.footSideConnected(side);
      }
    } else if (action.equals("fr.solnedex.btdisconnection")) {
      if (manager.isSessionActive()) {
        manager.sessionRecorder.footSideDisconnected(side);
      }
    } else if (action.equals("fr.solnedex.battery")) {
      final int batteryLevel = extras.getInt("level");
      if (manager.isSessionActive()) {
        manager.sessionRecorder.updateBattery(side, batteryLevel);
      }
    }
  }

}
