/*
 * Pairing results: both insoles paired, with either possibly null, or one insole that needs
 * bonding.
 */
package fr.solnedex.android.core.connection.bluetooth;

import fr.solnedex.android.core.greendao.Insole;

public interface PairingListener {
    void onPaired(Insole left, Insole right);
    void onBondRequested(Insole insole);
}
