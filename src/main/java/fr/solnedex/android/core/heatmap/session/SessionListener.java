package fr.solnedex.android.core.heatmap.session;

import fr.solnedex.android.core.greendao.Session;

/**
 * Receives the Session built by a session form when next is pressed.
 */
public interface SessionListener {

    void onSessionReady(Session session);

}
