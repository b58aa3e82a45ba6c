/*
 * Deletes one insole in the background with an InsoleDeleter, then notifies the fragment's
 * CompletionListener.
 */
package fr.solnedex.android.core.insoles;

import android.os.AsyncTask;

import fr.solnedex.android.core.cleanup.InsoleDeleter;
import fr.solnedex.android.core.greendao.Insole;

class RemoveInsoleTask extends AsyncTask<Void, Void, Boolean>
{
    InsoleDeleter insoleStore;
    final InsoleDetailFragment fragment;
    final Insole insole;

    RemoveInsoleTask(InsoleDetailFragment fragment, Insole insole)
    {
        this.fragment = fragment;
        this.insole = insole;

        // The deleter is built from the fragment's context when the task is created, on the
        // calling thread.
        insoleStore = new InsoleDeleter(fragment.getContext());
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return removeInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        notifyCompletion(result);
    }

    protected Boolean removeInBackground(Void... params)
    {
        this.insoleStore.deleteInsole(insole);

        // The result is always null, and notifyCompletion does not read it.
        return null;
    }

    protected void notifyCompletion(Boolean result)
    {
        // If the fragment has been detached, listener is null and no callback is made.
        if(this.fragment.listener != null)
        {
            this.fragment.listener.onComplete();
        }
    }
}
