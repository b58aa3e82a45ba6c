/*
 * Cancel-button handler in InsoleActionDialog that passes the cancel to the dialog's callback.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;

class CancelListener implements View.OnClickListener
{
    final InsoleActionDialog dialog;

    CancelListener(InsoleActionDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // listener stays null until onCreateDialog runs, and while it is unset the click does
        // nothing.
        if(dialog.listener != null)
        {
            dialog.listener.get().onCancel(dialog);
        }
    }
}
