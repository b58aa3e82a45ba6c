package fr.solnedex.android.core.heatmap.session;

import android.view.View;

/**
 * Forwards a click on the static-session button to the attached SessionChoiceListener, and drops
 * it while onDetach has cleared that listener.
 */
class StaticButtonListener implements View.OnClickListener {

    final SessionChoiceFragment fragment;

    StaticButtonListener(SessionChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onStaticSelected();
        }
    }

}
