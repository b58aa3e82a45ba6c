/*
 * Implemented by the host activity; the detail fragment calls it once its session is gone.
 */
package fr.solnedex.android.core.session;

public interface SessionDeletedListener {
    void onSessionDeleted();
}
