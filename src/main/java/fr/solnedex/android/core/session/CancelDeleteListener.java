/*
 * Negative-button handler for the delete confirmation dialog; it keeps the detail fragment but
 * does nothing on click, so the dialog just closes.
 */
package fr.solnedex.android.core.session;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final SessionDetailFragment fragment;

    CancelDeleteListener(SessionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel
    }
}
