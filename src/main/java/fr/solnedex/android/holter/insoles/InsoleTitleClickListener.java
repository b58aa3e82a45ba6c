/*
 * Click handler for the insole detail toolbar title; a tap leaves the screen the same way Back
 * does, through navigateToMain on the held activity.
 */
package fr.solnedex.android.holter.insoles;

import android.view.View;

class InsoleTitleClickListener implements View.OnClickListener {

	final InsoleDetailActivity activity;

	InsoleTitleClickListener(InsoleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateToMain();
	}
}
