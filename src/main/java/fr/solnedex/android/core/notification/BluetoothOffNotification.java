/*
 * Posts the Bluetooth-off notification from string resources under id 2. Each call posts again and
 * replaces any notification already shown under that id.
 */
package fr.solnedex.android.core.notification;

import android.content.Context;
import android.content.res.Resources;

import fr.solnedex.android.core.StringResourceIds;

public class BluetoothOffNotification extends BaseNotification {
    public BluetoothOffNotification(Context context) {
        super(context);
    }

    public void notifyBluetoothOff() {
        Resources resources = context.getResources();
        String title = resources.getString(StringResourceIds.notif_title_bt_off);
        String text = resources.getString(StringResourceIds.notif_content_bt_off);
        int id = 2;
        show(title, text, id);
    }
}
