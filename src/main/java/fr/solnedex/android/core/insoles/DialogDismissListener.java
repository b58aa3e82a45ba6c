/*
 * Dialog button handler that only closes the dialog it belongs to. It serves as the cancel action
 * of the NFC insole dialog.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final InsoleScanFragment fragment;

    DialogDismissListener(InsoleScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
