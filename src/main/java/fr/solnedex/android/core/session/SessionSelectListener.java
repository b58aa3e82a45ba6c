/*
 * Implemented by the host activity to receive the id of a session tapped in the list.
 */
package fr.solnedex.android.core.session;

public interface SessionSelectListener {
    void onSessionSelected(long sessionId);
}
