/*
 * Outcome of a bond attempt: success, or the insole that still needs pairing.
 */
package fr.solnedex.android.core.connection.bluetooth;

import fr.solnedex.android.core.greendao.Insole;

public interface BondCallback {

    /** Insole bonded */
    void onBonded();

    /** Pairing needed */
    void onNeedBonding(Insole insole);

}
