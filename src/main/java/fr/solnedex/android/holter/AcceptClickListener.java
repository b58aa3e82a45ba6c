/*
 * Handles the accept button on the first-run login screen: it makes sure a default walker is
 * stored, records the licence as accepted, then opens the principle screen with a push-down
 * transition.
 */
package fr.solnedex.android.holter;

import android.view.View;

import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.holter.help.PrincipleActivity;

class AcceptClickListener implements View.OnClickListener {

    final HolterLoginActivity activity;

    AcceptClickListener(HolterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ensureDefaultWalker();
        Preferences.setEulaAccepted(activity.getBaseContext(), true);
        activity.startActivity(PrincipleActivity.newIntent(activity.getBaseContext()));
        activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
    }
}
