/*
 * Loads all stored insoles off the main thread and hands them to an InsoleListFragment.
 * doInBackground reads the whole insole table through the DatabaseManager session and then
 * releases it. onPostExecute runs on the main thread, adds the rows to the fragment's adapter,
 * marks the data loaded and shows or hides the empty-state views.
 */
package fr.solnedex.android.core.insoles;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Insole;

import java.util.List;

class LoadInsolesTask extends AsyncTask<Void, Void, List<Insole>>
{
    final InsoleListFragment fragment;
    final Context context;

    LoadInsolesTask(InsoleListFragment fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected List<Insole> doInBackground(Void... params)
    {
        // Runs on a background thread and only touches the database, not the fragment's views.
        return loadFromDatabase(params);
    }

    @Override
    protected void onPostExecute(List<Insole> insoles)
    {
        updateList(insoles);
    }

    protected List<Insole> loadFromDatabase(Void... params)
    {
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        List<Insole> insoles = databaseManager.getDaoSession().getInsoleDao().loadAll();

        // The session is released right after loadAll, before the list reaches the UI.
        databaseManager.releaseSession();

        return insoles;
    }

    protected void updateList(List<Insole> insoles)
    {
        // A null result, or getActivity() returning null, skips the update entirely. dataLoaded then stays
        // false.
        if(insoles != null && fragment.getActivity() != null)
        {
            fragment.adapter.addInsoles(insoles);
            fragment.adapter.notifyDataSetChanged();
            fragment.dataLoaded = true;
            // An empty table, with size 0, shows both empty-state views, and any rows hide them
            // again.
            if (insoles.size() == 0)
            {
                fragment.emptyImage.setVisibility(View.VISIBLE);
                fragment.emptyLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                fragment.emptyImage.setVisibility(View.GONE);
                fragment.emptyLayout.setVisibility(View.GONE);
            }
        }
    }
}
