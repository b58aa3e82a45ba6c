/*
 * Yes-button handler of the delete confirmation that removes the insole the dialog was built for.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

import fr.solnedex.android.core.greendao.Insole;

class RemoveConfirmListener implements DialogInterface.OnClickListener
{
    final InsoleDetailFragment fragment;
    final Insole insole;

    RemoveConfirmListener(InsoleDetailFragment fragment, Insole insole)
    {
        this.fragment = fragment;
        this.insole = insole;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // removeInsole detaches the insole from the main manager if it is attached, then starts
        // the background delete.
        fragment.removeInsole(insole);
    }
}
