/*
 * Handler for the right-insole row of InsoleActionDialog that forwards the list position with side
 * 2.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;

class ConnectRightListener implements View.OnClickListener
{
    final InsoleActionDialog dialog;
    final int position;

    ConnectRightListener(InsoleActionDialog dialog, int position)
    {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(dialog.listener != null)
        {
            // Side 2 is the right side, and InsoleItem stores any side other than 1 as the right
            // insole.
            dialog.listener.get().onInsoleSelected(dialog, this.position, 2);
        }
    }
}
