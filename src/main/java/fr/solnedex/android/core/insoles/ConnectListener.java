/*
 * Handler for the connect or disconnect button of InsoleActionDialog that forwards the list
 * position and the connection state.
 */
package fr.solnedex.android.core.insoles;

import android.view.View;

class ConnectListener implements View.OnClickListener
{
    final InsoleActionDialog dialog;
    final int position;
    /**
     * Connection state captured when the dialog was built. The same flag switched the button label
     * to the disconnect text, so the callback learns which label was pressed.
     */
    final boolean connected;

    ConnectListener(InsoleActionDialog dialog, int position, boolean connected)
    {
        this.dialog = dialog;
        this.position = position;
        this.connected = connected;
    }

    @Override
    public void onClick(View view) {
        if(dialog.listener != null)
        {
            dialog.listener.get().onConnectSelected(dialog, this.position, connected);
        }
    }
}
