/*
 * A DataReceiver that also receives the paired left and right insoles and a reset callback.
 */
package fr.solnedex.android.core.listeners;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.DataReceiver;

public interface InsoleConnectionListener extends DataReceiver {

    void onInsolesPaired(Insole leftInsole, Insole rightInsole);

    void onReset();
}
