package fr.solnedex.android.core.update;

import fr.solnedex.android.core.greendao.Insole;

/**
 * InsoleUpdateController implements this and maps these failure codes to its listener codes.
 */
public interface UpdaterCallback {
    void onInsoleUpdated(Insole insole);

    // code errors
    // 3 + 4 + 5 + 6 + 8 = bluetooth
    // 7 = too many retries
    // 11 = insole already up to date
    void onFailure(int code);

    void onProgress(int progress);

    void onDone();

    void onBlockCount(int count);
}
