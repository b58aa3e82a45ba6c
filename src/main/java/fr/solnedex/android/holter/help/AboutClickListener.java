/*
 * Click handler on the settings screen's about entry. It opens AboutActivity from the fragment's
 * host activity and slides it in from the right, the reverse of AboutActivity's return animation.
 */
package fr.solnedex.android.holter.help;

import android.view.View;

import fr.solnedex.android.holter.R;

class AboutClickListener implements View.OnClickListener {
	final SettingsFragment settingsFragment;

	AboutClickListener(SettingsFragment settingsFragment) {
		this.settingsFragment = settingsFragment;
	}

	@Override
	public void onClick(View view) {
		settingsFragment.startActivity(AboutActivity.newIntent(settingsFragment.getActivity()));
		settingsFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
