package fr.solnedex.android.core.connection.bluetooth;

/**
 * The application's pairing factory: PairingControllerFactory under the name the application uses.
 */
public class DefaultPairingControllerFactory extends PairingControllerFactory {
}
