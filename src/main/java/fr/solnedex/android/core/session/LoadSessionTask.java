package fr.solnedex.android.core.session;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Session;

/**
 * Loads one session by id off the main thread, then either binds it or reports it as deleted.
 */
class LoadSessionTask extends AsyncTask<Void,Void,Boolean> {
    protected final SessionDetailFragment fragment;
    protected final Context context;
    protected final long sessionId;

    LoadSessionTask(SessionDetailFragment fragment, Context context, long sessionId) {
        this.fragment = fragment;
        this.context = context;
        this.sessionId = sessionId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return this.loadSession(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        this.handleResult(result);
    }

    protected Boolean loadSession(Void... params) {
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        Session session = dbManager.getDaoSession().getSessionDao().load(sessionId);
        // The insoles that SessionView shows are loaded while the DAO session is still held, as
        // LoadSessionsTask does: the release below may close the database.
        if (session != null) {
            session.getInsoleleft();
            session.getInsoleright();
        }
        dbManager.releaseSession();

        // A missing session is reported as deleted. A session without a duration that is not
        // being recorded is passed to updateDuration, and a false result reports it so as well.
        if (session == null || session.getDuration() == null
                && !fragment.isCurrentSession(session)
                && !fragment.updateDuration(context, session)) {
            return false;
        }

        fragment.session = session;
        return true;
    }

    protected void handleResult(Boolean success) {
        // The result is dropped while fragment.getActivity() returns null.
        if (fragment.getActivity() != null) {
            if (success) {
                fragment.sessionView.bind(fragment.session);
            } else {
                if (fragment.callback != null)
                    fragment.callback.onSessionDeleted();

                Toast.makeText(context, StringResourceIds.session_deleted , Toast.LENGTH_SHORT).show();
            }
        }
    }
}
