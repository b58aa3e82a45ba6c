/*
 * Handler for the left-insole row of InsoleActionDialog that forwards the list position with side
 * 1.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;

class ConnectLeftListener implements View.OnClickListener
{
    final InsoleActionDialog dialog;
    final int position;

    ConnectLeftListener(InsoleActionDialog dialog, int position)
    {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(dialog.listener != null)
        {
            // Side 1 is the left side, matching InsoleItem and InsoleView, which both treat
            // getSide() == 1 as left.
            dialog.listener.get().onInsoleSelected(dialog, this.position, 1);
        }
    }
}
