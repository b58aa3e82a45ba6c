/*
 * Base for the app's system notifications. Subclasses take a title, a text and an id from string
 * resources and call show, which posts a high-priority notification through the
 * NotificationManager.
 */
package fr.solnedex.android.core.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import fr.solnedex.android.core.DrawableResources;

public abstract class BaseNotification {
    protected Context context;

    public BaseNotification(Context context) {
        this.context = context;
    }

    /**
     * Posting with an id that is already shown replaces that notification instead of adding a new
     * one. The big-text style lets long text expand, and DEFAULT_ALL turns on the default sound,
     * vibration and lights.
     */
    protected void show(String title, String text, int id) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(DrawableResources.ic_notif)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notificationBuilder.build());
    }
}
