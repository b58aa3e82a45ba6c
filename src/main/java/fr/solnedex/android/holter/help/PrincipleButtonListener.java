/*
 * Handles the principle screen's OK button. On first use it clears the time-use preference and
 * moves on to MainActivity; otherwise it returns to HelpActivity.
 */
package fr.solnedex.android.holter.help;

import android.view.View;

import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;

/**
 * OK button of the principle screen. It branches on the firstUse value that PrincipleActivity
 * captured in onCreate.
 */
class PrincipleButtonListener implements View.OnClickListener {
    final PrincipleActivity activity;

    PrincipleButtonListener(PrincipleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.firstUse) {
            // Cleared before leaving, so later PrincipleActivity intents skip the task clearing
            // and later visits take the help branch.
            Preferences.setTimeUse(activity.getBaseContext(), false);
            activity.startActivity(MainActivity.createIntent(activity.getBaseContext()));
            activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        } else {
            activity.startActivity(HelpActivity.newIntent(activity.getBaseContext()));
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
