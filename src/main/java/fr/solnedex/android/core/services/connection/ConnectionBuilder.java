/*
 * Gathers the context, the protocol object and an optional state notifier, then hands itself to
 * the InsoleConnection constructor, which reads these fields and rejects a null context.
 */
package fr.solnedex.android.core.services.connection;

import android.content.Context;

import fr.solnedex.android.core.connection.bluetooth.InsoleProtocol;
import fr.solnedex.android.core.notification.ConnectionNotification;

public class ConnectionBuilder {

  final Context context;
  final InsoleProtocol device;
  ConnectionNotification stateListener;

  public ConnectionBuilder(Context context, InsoleProtocol device) {
    this.context = context;
    this.device = device;
  }

  /**
   * Optional; without a notifier, drops and failed connects only reach local broadcasts.
   */
  public ConnectionBuilder setStateListener(ConnectionNotification listener) {
    this.stateListener = listener;
    return this;
  }

  public InsoleConnection build() {
    return new InsoleConnection(this);
  }
}
