/*
 * Posts the storage-read notification under id 5. It shares its title string with the
 * storage-write notification but not its id, so both can show at once.
 */
package fr.solnedex.android.core.notification;

import android.content.Context;
import android.content.res.Resources;

import fr.solnedex.android.core.StringResourceIds;

public class StorageReadNotification extends BaseNotification {
    public StorageReadNotification(Context context) {
        super(context);
    }

    public void notifyStorageRead() {
        Resources resources = context.getResources();
        String title = resources.getString(StringResourceIds.notif_title_storage);
        String text = resources.getString(StringResourceIds.notif_read_storage);
        int id = 5;
        show(title, text, id);
    }
}
