package fr.solnedex.android.core.connection.config;

/**
 * Settings of an insole connection. Callers take the defaults, which the connection holds itself.
 */
public class ConnectionConfig {
}
