/*
 * Click handler shared by the next, OK and delete buttons; the fragment's current state decides
 * the action.
 */
package fr.solnedex.android.core.sync;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final TransferFragment fragment;

    NextClickListener(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNextClicked();
    }
}
