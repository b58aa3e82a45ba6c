/*
 * Click handler on the settings screen's principle entry. It builds the intent through
 * PrincipleActivity.newIntent, so the task-clearing flags apply whenever the time-use preference
 * is set, and the new screen slides in from the right.
 */
package fr.solnedex.android.holter.help;

import android.view.View;

import fr.solnedex.android.holter.R;

class PrincipleClickListener implements View.OnClickListener {
    final SettingsFragment settingsFragment;

    PrincipleClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View view) {
        settingsFragment.startActivity(PrincipleActivity.newIntent(settingsFragment.getActivity()));
        settingsFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

    }
}
