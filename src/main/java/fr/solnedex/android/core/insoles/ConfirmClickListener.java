/*
 * Confirm-button handler for InsoleScanFragment that restarts scanning after stopping the shared
 * manager.
 */
package fr.solnedex.android.core.insoles;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener
{
    final InsoleScanFragment owner;

    ConfirmClickListener(InsoleScanFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // The main manager is stopped before startScan is called, so the scan begins with the
        // manager not running.
        owner.mainManager.stop();
        owner.startScan();
    }
}
