/*
 * A session list tab with a visible send button, whose clicks go to SessionTabClickListener. That
 * listener either shows the connected dialog or asks the host to open the transfer. The host is
 * cast to NavigationListener on attach, so it must implement that interface or attaching fails
 * with a ClassCastException. The reference is cleared on detach, so a late click is ignored.
 * Showing the tab reloads the list; hiding it does nothing.
 */
package fr.solnedex.android.holter.sessions;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.session.SessionListFragment;
import fr.solnedex.android.core.utils.ui.tabs.TabVisibilityListener;
import fr.solnedex.android.holter.R;

public class SessionTabFragment extends SessionListFragment implements TabVisibilityListener {

	private View sendButton;

	/**
	 * Package-visible for the click listener; it is null before attach and after detach.
	 */
	NavigationListener navigationListener;

	public static SessionTabFragment newInstance() {
		return new SessionTabFragment();
	}

	@Override
	public void onTabShown() {
		reload();
	}

	@Override
	public void onTabHidden() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);

		sendButton = view.findViewById(R.id.button_send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(new SessionTabClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		navigationListener = (NavigationListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared after super.onDetach(); the send button's listener checks for null before using it.
		navigationListener = null;
	}

	final void showConnectedDialog() {
		// Shown instead of opening the transfer while the main manager reports a connection.
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(R.string.transfer_dialog_title_connected)
				.setMessage(R.string.transfer_dialog_message_connected)
				.setPositiveButton(R.string.ok, null)
				.create();
		dialog.show();
	}
}
