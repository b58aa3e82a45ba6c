/*
 * Shows one session, loaded by the id in its arguments through LoadSessionTask, and lets the user
 * delete it from the options menu. Deletion goes through a confirmation dialog whose listeners
 * call back into this fragment, and then through DeleteSessionTask. Both tasks report a gone
 * session through the callback that onAttach takes from the host activity and onDetach clears.
 * onCreateView sets sessionManager, sessionStore and sessionView before the load starts, because
 * the tasks and listeners read them.
 */
package fr.solnedex.android.core.session;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.MenuIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.cleanup.SessionDeleter;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;

public class SessionDetailFragment extends Fragment {
	@SuppressWarnings("unused")
	private static final String TAG = SessionDetailFragment.class.getSimpleName();
    SessionView sessionView;
    public SessionManager sessionManager;
    SessionDeleter sessionStore;
    public Session session;
    protected SessionDeletedListener callback;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.fragment_record, container, false);
		// The arguments must exist; if the session_id key is missing, getLong returns 0.
		long id = getArguments().getLong("session_id");
        this.sessionStore = new SessionDeleter(getActivity().getApplicationContext());
        this.sessionView = (SessionView) view.findViewById(ViewIds.session_item_view);
        sessionManager = ((SolnedexApplication) getContext().getApplicationContext()).getMainManager();
        setHasOptionsMenu(true);
        // Started last, after the fields above are set, because LoadSessionTask reads
        // sessionManager through isCurrentSession and binds sessionView when it finishes.
        this.loadSession(id);
		return view;
	}

	@Override
	public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
		inflater.inflate(MenuIds.transfer, menu);
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item) {
		boolean handled = false;
		if (item.getItemId() == ViewIds.action_delete) {
            // Passes the session that LoadSessionTask stored; it stays null until that load
            // succeeds.
            confirmDelete(session);
			handled = true;
		}

		return handled;
	}

    private void loadSession(long id) {
        new LoadSessionTask(this, getActivity().getApplicationContext(), id).execute();
    }

    /**
* FRAGMENT LIFECYCLE CALLBACKS
*/
@Override
	public void onAttach( Context context) {
		super.onAttach(context);
        // The host activity must implement SessionDeletedListener, or this cast throws
        // ClassCastException.
        this.callback = (SessionDeletedListener) context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
        this.callback = null;
	}

    /**
     * True only while a recording is active and its session has the same id; LoadSessionTask uses
     * this to skip updateDuration for the session being recorded.
     */
    boolean isCurrentSession(Session session) {
        if (sessionManager.isSessionActive()) {
            Session currentSession = sessionManager.getSession();
            if (currentSession != null) {
                return currentSession.getId().equals(session.getId());
            }
        }

        return false;
    }

    public void confirmDelete(Session session) {
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
                .setTitle(StringResourceIds.walker_record_delete_title)
                .setMessage(StringResourceIds.walker_record_delete_msg)
                .setPositiveButton(StringResourceIds.yes, new ConfirmDeleteListener(this, session))
                .setNegativeButton(StringResourceIds.no, new CancelDeleteListener(this))
                .create();
        dialog.show();
    }
    void deleteSession(Session session) {
        new DeleteSessionTask(this, session).execute();
    }


    /**
     * Returns false for null, otherwise whatever SessionDeleter.updateDuration returns;
     * LoadSessionTask reports the session as deleted when this is false.
     */
    boolean updateDuration(Context context, Session session) {
        if (session == null) {
            return false;
        }

        return new SessionDeleter(context).updateDuration(session);
    }
}
