/*
 * Declares starting an update over several insoles, cancelling it, and setting its listener.
 */
package fr.solnedex.android.core.update;

import fr.solnedex.android.core.greendao.Insole;

/**
 * Updates insoles one after another
 */
public interface InsoleUpdater {
    void cancel();
    void updateInsoles(Insole... insoles);
    void setListener(InsoleUpdateListener listener);
}
