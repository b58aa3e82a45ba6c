/*
 * Handles the send button on the session detail screen. While the session manager reports a
 * connection, it only shows a dialog; otherwise it asks the attached host to open the transfer for
 * this session.
 */
package fr.solnedex.android.holter.sessions;

import android.view.View;

class SessionDetailClickListener implements View.OnClickListener {

	final SessionDetailFragment fragment;

	SessionDetailClickListener(SessionDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.sessionManager.isConnected()) {
			fragment.showConnectedDialog();
		} else if (fragment.transferListener != null){
			fragment.transferListener.openTransfer(fragment.session.getId());
		}
	}
}
