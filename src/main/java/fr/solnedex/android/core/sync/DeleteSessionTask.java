/*
 * Runs the fragment's session deletion off the UI thread, then reports onKeep(true) to the host
 * callback if one is still attached.
 */
package fr.solnedex.android.core.sync;

import android.os.AsyncTask;

class DeleteSessionTask extends AsyncTask<Void, Void, Void> {
    final TransferFragment fragment;

    DeleteSessionTask(TransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Void... args) {
        fragment.deleteSession();
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        if (fragment.callback != null)
            fragment.callback.onKeep(true);
    }
}
