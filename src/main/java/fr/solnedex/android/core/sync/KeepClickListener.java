/*
 * Keep button handler: tells the host callback, if attached, that nothing was deleted by calling
 * onKeep(false).
 */
package fr.solnedex.android.core.sync;

import android.view.View;

class KeepClickListener implements View.OnClickListener {
    final TransferFragment fragment;

    KeepClickListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.callback != null) {
            fragment.callback.onKeep(false);
        }
    }
}
