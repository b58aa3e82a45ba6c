/*
 * Runnable that SyncThread posts to its handler to report a failed sync to the service's listener,
 * if set.
 */
package fr.solnedex.android.core.sync;

class FailureNotifier implements Runnable {
    final SyncThread thread;

    FailureNotifier(SyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.owner.listener != null) {
            thread.owner.listener.onFailure();
        }
    }
}
