package fr.solnedex.android.core.services.connection;

/**
 * The connection to one insole over Bluetooth, built by BluetoothConnectionBuilder.
 */
public class BluetoothConnection extends InsoleConnection {

  BluetoothConnection(ConnectionBuilder builder) {
    super(builder);
  }
}
