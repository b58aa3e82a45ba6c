/*
 * Posts the system-kill notification from string resources under id 9; calling it again replaces
 * the one already shown rather than adding a second.
 */
package fr.solnedex.android.core.notification;

import android.content.Context;
import android.content.res.Resources;

import fr.solnedex.android.core.StringResourceIds;

public class SystemKillNotification extends BaseNotification {
    public SystemKillNotification(Context context) {
        super(context);
    }

    public void notifySystemKill() {
        Resources resources = context.getResources();
        String title = resources.getString(StringResourceIds.notif_title_system_kill);
        String text = resources.getString(StringResourceIds.notif_content_system_kill);
        int id = 9;
        show(title, text, id);
    }
}
