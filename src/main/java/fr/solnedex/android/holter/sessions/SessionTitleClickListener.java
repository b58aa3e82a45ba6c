package fr.solnedex.android.holter.sessions;

import android.view.View;

/**
 * Tapping the toolbar title acts like Back and returns to the main screen.
 */
class SessionTitleClickListener implements View.OnClickListener {

	final SessionDetailActivity activity;

	SessionTitleClickListener(SessionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateToMain();
	}
}
