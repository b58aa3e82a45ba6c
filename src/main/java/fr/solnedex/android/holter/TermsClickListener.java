/*
 * Opens the terms of service screen from the first-run login screen with a slide transition from
 * the right. It leaves the licence unaccepted, so the first-run screen still shows until the
 * accept button is tapped.
 */
package fr.solnedex.android.holter;

import android.view.View;

import fr.solnedex.android.holter.help.TermsOfServiceActivity;

class TermsClickListener implements View.OnClickListener {

    final HolterLoginActivity activity;

    TermsClickListener(HolterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(TermsOfServiceActivity.newIntent(activity.getBaseContext()));
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
