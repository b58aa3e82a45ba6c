/*
 * Turns a tap on a list row into the id of the session at that position and passes it to the list
 * fragment's listener. Taps are ignored while no listener is attached.
 */
package fr.solnedex.android.core.session;

import android.view.View;
import android.widget.AdapterView;

class SessionItemClickListener implements AdapterView.OnItemClickListener {
    final SessionListFragment fragment;

    SessionItemClickListener(SessionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (this.fragment.listener != null) {
            this.fragment.listener.onSessionSelected(fragment.adapter.getSessionId(position));
        }
    }
}
