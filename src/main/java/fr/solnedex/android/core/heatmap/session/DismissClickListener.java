/*
 * Button listener for RecordingFragment's not-connected dialog; pressing it only closes the
 * dialog.
 */
package fr.solnedex.android.core.heatmap.session;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final RecordingFragment fragment;

    DismissClickListener(RecordingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
