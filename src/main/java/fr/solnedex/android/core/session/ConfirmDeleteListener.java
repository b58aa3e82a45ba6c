/*
 * Positive-button handler for the delete dialog. If the session is the one being recorded, it
 * shows a long toast and does not delete it. Otherwise it asks the fragment to delete the session
 * in the background.
 */
package fr.solnedex.android.core.session;

import android.content.DialogInterface;
import android.widget.Toast;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Session;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final SessionDetailFragment fragment;
    final Session session;

    ConfirmDeleteListener(SessionDetailFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // isSessionActive is tested first, so getSession is read only while a recording is active.
        if (fragment.sessionManager.isSessionActive() && this.session.getId().equals(fragment.sessionManager.getSession().getId())) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(StringResourceIds.unable_to_delete_session), Toast.LENGTH_LONG).show();
        } else {
            fragment.deleteSession(session);
        }
    }
}
