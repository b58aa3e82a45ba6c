/*
 * Callbacks from SyncService: service resolved, then sync success or failure.
 */
package fr.solnedex.android.core.sync;

public interface SyncListener {

    void onConnected();

    void onSuccess();

    void onFailure();
}
