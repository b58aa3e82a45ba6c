/*
 * Posts the storage-write notification under id 6, with the same title string as the storage-read
 * one; repeated calls replace the notification already shown.
 */
package fr.solnedex.android.core.notification;

import android.content.Context;
import android.content.res.Resources;

import fr.solnedex.android.core.StringResourceIds;

public class StorageWriteNotification extends BaseNotification {
    public StorageWriteNotification(Context context) {
        super(context);
    }

    public void notifyStorageWrite() {
        Resources resources = context.getResources();
        String title = resources.getString(StringResourceIds.notif_title_storage);
        String text = resources.getString(StringResourceIds.notif_write_storage);
        int id = 6;
        show(title, text, id);
    }
}
