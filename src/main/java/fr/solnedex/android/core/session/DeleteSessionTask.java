/*
 * Deletes one session off the UI thread through the fragment's SessionDeleter, then tells the
 * fragment's attached listener that the session is gone. doInBackground and onPostExecute only
 * forward to deleteInBackground and handleResult.
 */
package fr.solnedex.android.core.session;

import android.os.AsyncTask;

import fr.solnedex.android.core.greendao.Session;

class DeleteSessionTask extends AsyncTask<Void,Void,Void> {
    protected final SessionDetailFragment fragment;
    protected final Session session;

    DeleteSessionTask(SessionDetailFragment fragment, Session session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.deleteInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.handleResult(result);
    }

    protected Void deleteInBackground(Void... params) {
        // Runs on the background thread; the Void result is always null, so handleResult does not
        // depend on it.
        fragment.sessionStore.deleteSession(session, false);
        return null;
    }

    protected void handleResult(Void result) {
        // The callback is null after onDetach() has run, so a late finish notifies nobody.
        if (fragment.callback != null)
            fragment.callback.onSessionDeleted();
    }
}
