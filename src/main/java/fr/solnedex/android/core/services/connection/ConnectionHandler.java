/*
 * Reconnect timer for InsoleConnection: each delivered message retries device.connect with the
 * current insole, unless Bluetooth is off.
 */
package fr.solnedex.android.core.services.connection;

import android.os.Handler;
import android.os.Message;

class ConnectionHandler extends Handler {

  final InsoleConnection connection;

  ConnectionHandler(InsoleConnection connection) {
    this.connection = connection;
  }

  @Override
  public void handleMessage(Message msg) {
    // When skipped, nothing is requeued, so retries wait for the next state change.
    if (connection.isBluetoothEnabled()) {
      connection.device.connect(connection.insole);
    }
  }
}
