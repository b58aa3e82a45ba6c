package fr.solnedex.android.holter.sessions;

import android.view.View;

class SessionTabClickListener implements View.OnClickListener {

	final SessionTabFragment fragment;

	SessionTabClickListener(SessionTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// While connected only a dialog appears. Otherwise the host opens the transfer, if it
		// is still attached.
		if (fragment.mainManager.isConnected()) {
			fragment.showConnectedDialog();
		} else {
			if (fragment.navigationListener != null) {
				fragment.navigationListener.openTransfer();
			}
		}
	}
}
