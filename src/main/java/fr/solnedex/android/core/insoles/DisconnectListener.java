/*
 * Positive-button handler of the unable-to-remove dialog that stops the main manager.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

class DisconnectListener implements DialogInterface.OnClickListener
{
    final InsoleDetailFragment fragment;

    DisconnectListener(InsoleDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // This only stops the manager and does not remove the insole, so the user has to choose
        // delete again.
        fragment.mainManager.stop();
    }
}
