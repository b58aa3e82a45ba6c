package fr.solnedex.android.core.heatmap.session;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final SessionFragment fragment;

    NextClickListener(SessionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (fragment.listener != null) {

            // form must already be set by the subclass; the session built by the form is handed
            // to the host.
            fragment.listener.onSessionReady(fragment.form.getSession());

        }

    }

}
