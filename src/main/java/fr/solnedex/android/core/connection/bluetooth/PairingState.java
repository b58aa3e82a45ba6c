/*
 * Controls a pairing run: start it with the two insoles, clear it, or ask whether it is running.
 */
package fr.solnedex.android.core.connection.bluetooth;

import fr.solnedex.android.core.greendao.Insole;

public interface PairingState {

    void setInsoles(Insole left, Insole right);

    void reset();

    boolean isActive();
}
