/*
 * Stops the whole manager, links included, on the local boot-mode broadcast that
 * InsoleConnection.onMode sends. It is registered from start() to stop().
 */
package fr.solnedex.android.core.services.mainmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopReceiver extends BroadcastReceiver {

  final DefaultSessionManager manager;

  StopReceiver(DefaultSessionManager manager) {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    manager.stop();
  }

}
