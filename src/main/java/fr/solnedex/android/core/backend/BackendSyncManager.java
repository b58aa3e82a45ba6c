package fr.solnedex.android.core.backend;

import android.content.Context;

/**
 * Synchronization manager uploading local data to the backend
 */
public class BackendSyncManager {
    static final String TAG = BackendSyncManager.class.getSimpleName();

    Context context;
    BackendApi backend;
    /**
     * Volatile because SyncThread clears it without holding the monitor. It is the only thing that
     * prevents two sync runs at once.
     */
    volatile boolean running;

    public BackendSyncManager(Context context, BackendApi backend) {
        this.context = context;
        this.backend = backend;
    }

    /**
     * Starts the synchronization thread responsible for the upload of the unsaved sessions and blocks to the backend
     * As long as one run is in progress, further calls to this method do nothing.
     */
    public synchronized void startSync() {
        if (!running){
            running = true;
            new SyncThread(this).start();
        }
    }
}
