/*
 * Runs when the positive button of the delete dialog is pressed and removes the protocol at the
 * list position that was captured when the dialog was built.
 */
package fr.solnedex.android.core.heatmap.protocols;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final int position;
    final ItemClickListener listener;

    DeleteConfirmListener(ItemClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        listener.fragment.removeProtocol(position);
    }
}
