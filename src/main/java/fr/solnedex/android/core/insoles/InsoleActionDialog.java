/*
 * Builds the choice dialog for one row of the insole list: the left and right insole names, a
 * connect or disconnect button and a cancel button. newInstance stores only the names, the list
 * position and the connection flag in the arguments, not the Insole objects. onCreateDialog reads
 * these back, inflates the custom view and attaches one small listener per clickable view. Each
 * listener forwards to the InsoleActionCallback obtained from getTargetFragment().
 */
package fr.solnedex.android.core.insoles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.greendao.Insole;

import java.lang.ref.WeakReference;

public class InsoleActionDialog extends DialogFragment
{
    public static InsoleActionDialog newInstance(Insole leftInsole, Insole rightInsole, int position, boolean connected)
{
    InsoleActionDialog dialog = new InsoleActionDialog();

    Bundle args = new Bundle();
    // Either insole may be null. Its name is then stored as null, and the matching text view shows
    // empty text.
    args.putString("left", leftInsole != null ? leftInsole.getName() : null);
    args.putString("right", rightInsole != null ? rightInsole.getName() : null);
    args.putInt("position", position);
    args.putBoolean("connection", connected);
    dialog.setArguments(args);

    return dialog;
}

    /**
     * Set in onCreateDialog. The button listeners read it and skip the callback while it is still
     * null.
     */
    WeakReference<InsoleActionCallback> listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The value from getTargetFragment() must implement InsoleActionCallback, or this cast throws
        // ClassCastException. The weak reference keeps the dialog from holding the callback alive.
        this.listener = new WeakReference<InsoleActionCallback>((InsoleActionCallback)getTargetFragment());

        Bundle args = this.getArguments();
        String leftName = args.getString("left");
        String rightName = args.getString("right");
        int position = args.getInt("position");
        final boolean connected = args.getBoolean("connection");

        // Prepare UI
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutIds.dialog_insole_action, null);
        TextView leftInsoleText = (TextView)dialogView.findViewById(ViewIds.left_insole);
        TextView rightInsoleText = (TextView)dialogView.findViewById(ViewIds.right_insole);
        TextView cancelButton = (TextView)dialogView.findViewById(ViewIds.button_cancel);
        TextView connectButton = (TextView)dialogView.findViewById(ViewIds.button_connect);


        leftInsoleText.setText(leftName);
        dialogView.findViewById(ViewIds.left_insole_view).setOnClickListener(new ConnectLeftListener(this, position));

        rightInsoleText.setText(rightName);
        dialogView.findViewById(ViewIds.right_insole_view).setOnClickListener(new ConnectRightListener(this, position));

        // The label changes only for a connected row; otherwise the layout's own text stays.
        if(connected)
        {
            connectButton.setText(StringResourceIds.disconnect_maj);
        }
        // The same connected flag goes to the listener, so the callback learns which label the
        // user pressed.
        connectButton.setOnClickListener(new ConnectListener(this, position, connected));
        cancelButton.setOnClickListener(new CancelListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(dialogView);

        return builder.create();
    }
}
