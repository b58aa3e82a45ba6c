/*
 * Dialog click listener that ignores every click; DeviceUtils gives it to a dialog's OK button.
 */
package fr.solnedex.android.core.utils;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // no op
    }
}
