/*
 * Click handler on the settings screen's terms entry. It opens TermsOfServiceActivity from the
 * fragment's host activity with a right-to-left slide, which the terms screen reverses on return.
 */
package fr.solnedex.android.holter.help;

import android.view.View;

import fr.solnedex.android.holter.R;

class TermsClickListener implements View.OnClickListener {
	final SettingsFragment settingsFragment;

	TermsClickListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onClick(View view) {
		settingsFragment.startActivity(TermsOfServiceActivity.newIntent(settingsFragment.getActivity()));
		settingsFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
