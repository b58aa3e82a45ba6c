package fr.solnedex.android.core.sync;

public interface SyncController {

    /**
     * Start a synchronization
     * @param sessionIds Identifier of the session to transfer. Transfer all sessions if empty
     */
    void start(long... sessionIds);

    /**
     * Stop the current synchronization
     */
    void stop();
}
