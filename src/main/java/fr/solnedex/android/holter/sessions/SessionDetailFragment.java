/*
 * Extends the core session detail view with a visible send button, whose clicks go through
 * SessionDetailClickListener. The host is cast to OnTransferRequestListener on attach and cleared
 * on detach. The hosting activity must therefore implement that interface, or attaching fails with
 * a ClassCastException.
 */
package fr.solnedex.android.holter.sessions;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.holter.R;

public class SessionDetailFragment extends fr.solnedex.android.core.session.SessionDetailFragment {

	private View sendButton;

	/**
	 * Package-visible so the click listener can read it; it is null before attach and after
	 * detach.
	 */
	OnTransferRequestListener transferListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Initialize view
		sendButton = v.findViewById(R.id.button_send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(new SessionDetailClickListener(this));

		return v;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		transferListener = (OnTransferRequestListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared after super.onDetach(); the send button's listener checks for null before using it.
		transferListener = null;
	}

	/**
	 * Shown in place of the transfer while the session manager reports a connection. The OK button
	 * has no listener, so it only dismisses the dialog.
	 */
	final void showConnectedDialog() {
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.transfer_dialog_title_connected)
				.setMessage(R.string.transfer_dialog_message_connected)
				.setPositiveButton(R.string.ok, null)
				.create();
		dialog.show();
	}
}
