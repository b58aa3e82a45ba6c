/*
 * Callback that the target fragment of InsoleActionDialog implements to receive the dialog's
 * button choices.
 */
package fr.solnedex.android.core.insoles;

import android.support.v4.app.DialogFragment;

public interface InsoleActionCallback
{
    void onCancel(DialogFragment dialog);
    /**
     * side is 1 for the left row and 2 for the right row.
     */
    void onInsoleSelected(DialogFragment dialog, int position, int side);
    void onConnectSelected(DialogFragment dialog, int position, boolean connected);
}
