/*
 * Receives record broadcasts for MainActivity and shows its snackbar; the boolean extra
 * "record_saved" picks the saved or removed message, and a missing flag counts as false.
 */
package fr.solnedex.android.holter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RecordSavedReceiver extends BroadcastReceiver {

    final MainActivity activity;

    RecordSavedReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Get extra data included in the Intent
        Bundle bundle = intent.getExtras();
        activity.showRecordSnackbar(bundle.getBoolean("record_saved"));
    }

}
