/*
 * Handles the confirm button of the NFC insole dialog. It closes the dialog, then adds the insole
 * to the scan list, stores it and hides the empty-state views.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;
import android.view.View;

import fr.solnedex.android.core.greendao.Insole;

class InsoleConfirmListener implements DialogInterface.OnClickListener {

    final Insole insole;
    final InsoleScanFragment fragment;

    InsoleConfirmListener(InsoleScanFragment fragment, Insole insole) {
        this.fragment = fragment;
        this.insole = insole;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog closes whether or not the insole turns out to be new.
        dialog.dismiss();
        // Same add-then-save path as onInsoleFound, so an address already listed is not saved
        // twice.
        if (fragment.adapter.addInsole(insole)) {
            fragment.adapter.notifyDataSetChanged();
            fragment.saveInsole(insole);
            // Unlike onInsoleFound, which hides these views only for the first row, this hides
            // them after every successful add.
            fragment.emptyImage.setVisibility(View.GONE);
            fragment.emptyLayout.setVisibility(View.GONE);
        }
    }
}
