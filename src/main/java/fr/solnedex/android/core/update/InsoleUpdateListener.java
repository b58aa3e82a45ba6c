/*
 * Receives per-insole results, the final outcome or failure, and transfer progress from a run of
 * insole updates.
 */
package fr.solnedex.android.core.update;

import fr.solnedex.android.core.greendao.Insole;

import java.util.List;

public interface InsoleUpdateListener {

    void onInsoleUpdated(Insole insole);

    void onFailed(Insole insole, int code, List<Insole> updated);

    void onAllUpdated(List<Insole> insoles);

    void onProgress(int progress);

    void onDone();

    void onBlockCount(int count);
}
