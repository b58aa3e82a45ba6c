/*
 * Posts the disconnection and connection-failed notifications at most once each, until the
 * matching reset method clears its flag. Both use id 1, so whichever is posted last replaces the
 * other in the notification shade.
 */
package fr.solnedex.android.core.notification;

import android.content.Context;
import android.content.res.Resources;

import fr.solnedex.android.core.StringResourceIds;

public class ConnectionNotification extends BaseNotification {
    /**
     * Set by the first notifyDisconnection call; later calls do nothing until resetDisconnection
     * clears it.
     */
    private boolean disconnectionNotified = false;
    private boolean connectionFailedNotified = false;

    public ConnectionNotification(Context context) {
        super(context);
    }

    public void notifyDisconnection() {
        if (!disconnectionNotified) {
            disconnectionNotified = true;
            Resources resources = context.getResources();
            String title = resources.getString(StringResourceIds.notif_title_disconnection);
            String text = resources.getString(StringResourceIds.notif_content_disconnection);
            int id = 1;
            show(title, text, id);
        }
    }

    public void notifyConnectionFailed() {
        if (!connectionFailedNotified) {
            connectionFailedNotified = true;
            Resources resources = context.getResources();
            String title = resources.getString(StringResourceIds.notif_title_connection_failed);
            String text = resources.getString(StringResourceIds.notif_content_connection_failed);
            int id = 1;
            show(title, text, id);
        }
    }

    /**
     * Re-arms notifyDisconnection so that its next call posts again.
     */
    public void resetDisconnection() {
        disconnectionNotified = false;
    }

    /**
     * Re-arms notifyConnectionFailed in the same way.
     */
    public void resetConnectionFailed() {
        connectionFailedNotified = false;
    }
}
