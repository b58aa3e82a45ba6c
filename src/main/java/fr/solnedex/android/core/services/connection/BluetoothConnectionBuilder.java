package fr.solnedex.android.core.services.connection;

import android.content.Context;

import fr.solnedex.android.core.connection.bluetooth.InsoleProtocol;
import fr.solnedex.android.core.connection.config.ConnectionConfig;
import fr.solnedex.android.core.notification.ConnectionNotification;

/**
 * Builds a BluetoothConnection through ConnectionBuilder, with a ConnectionNotification as its state
 * listener so that disconnections and repeated failures are notified.
 */
public class BluetoothConnectionBuilder {

  private final Context context;
  private InsoleProtocol device;

  public BluetoothConnectionBuilder(Context context, ConnectionConfig config) {
    this.context = context;
  }

  public BluetoothConnectionBuilder connection(InsoleProtocol device) {
    this.device = device;
    return this;
  }

  public BluetoothConnection build() {
    return new BluetoothConnection(new ConnectionBuilder(context, device)
        .setStateListener(new ConnectionNotification(context)));
  }
}
