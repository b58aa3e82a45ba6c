/*
 * Runnable that SyncThread posts to its handler to report a completed sync to the service's
 * listener, if set.
 */
package fr.solnedex.android.core.sync;

class SuccessNotifier implements Runnable {
    final SyncThread thread;

    SuccessNotifier(SyncThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.owner.listener != null) {
            thread.owner.listener.onSuccess();
        }
    }
}
