package fr.solnedex.android.core.update;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.utils.Version;

/**
 * Updater for transferring the firmware to one insole. Updates are started by
 * the method start(). Progress and termination are reported to the listener.
 */
public interface Updater {
    void cancel();
    /**
     * versionToUpdateTo may be null, and InsoleUpdateController always passes null.
     */
    void start(Insole insole, Version versionToUpdateTo);
    void setListener(UpdaterCallback callback);
}
