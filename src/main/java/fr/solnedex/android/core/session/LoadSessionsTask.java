/*
 * Loads one page of sessions, newest first, on a background thread and appends it to the list
 * fragment's adapter on the UI thread. The filter comes from the fragment: a nonzero date limits
 * results to that day, otherwise a nonzero walker id limits them to that walker, otherwise every
 * session is listed. offset and limit come from SessionListFragment.loadPage, which reload calls
 * with 0 and 15 and the scroll listener calls for later pages.
 */
package fr.solnedex.android.core.session;

import android.os.AsyncTask;
import android.view.View;

import de.greenrobot.dao.query.QueryBuilder;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;

import java.util.List;

class LoadSessionsTask extends AsyncTask<Void,Void,List<Session>> {
    protected final SessionListFragment fragment;
    final int offset;
    final int limit;

    LoadSessionsTask(SessionListFragment fragment, int offset, int limit) {
        this.fragment = fragment;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    protected List<Session> doInBackground(Void... params) {
        return this.loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<Session> result) {
        showSessions(result);
    }

    protected List<Session> loadInBackground(Void... params) {
        // Returns null when fragment.getActivity() returns null, and showSessions ignores a null result.
        if (fragment.getActivity() == null) {
            return null;
        }

        DatabaseManager dbManager = DatabaseManager.getInstance(fragment.getActivity().getApplicationContext());
        QueryBuilder<Session> builder = dbManager.getDaoSession().getSessionDao().queryBuilder();

        // date wins when both filters are set, and walkerId is then ignored. Example: date 90000
        // selects creation dates from 86400 inclusive to 172800 exclusive.
        if (fragment.date != 0) {
            builder.where(SessionDao.Properties.CreationDate.ge(fragment.startOfDay(fragment.date)),
                    SessionDao.Properties.CreationDate.lt(fragment.nextDayStart(fragment.date)));
        } else if (fragment.walkerId != 0) {
            builder.where(SessionDao.Properties.WalkerId.eq(fragment.walkerId));
        }

        List<Session> sessions = builder.orderDesc(SessionDao.Properties.CreationDate)
                .offset(offset)
                .limit(limit)
                .list();

        // The walker and insoles are read here while the DAO session is still held, before
        // releaseSession below, so the rows can use them later on the UI thread.
        for (Session session : sessions) {
            session.getWalker();
            session.getInsoleleft();
            session.getInsoleright();
        }

        dbManager.releaseSession();

        return sessions;
    }

    protected void showSessions(List<Session> result) {
        if (result != null && fragment.getActivity() != null) {
            // Results are appended, not replaced; reload clears the adapter before asking for page
            // 0, so each later page adds to the rows already shown.
            fragment.adapter.addAll(result);
            fragment.adapter.notifyDataSetChanged();
            fragment.emptyText.setVisibility(View.GONE);
            // The empty-state views show only when the adapter is still empty after the append,
            // which happens when the first page comes back with no sessions.
            if (fragment.adapter.getCount() == 0) {
                fragment.emptyText.setVisibility(View.VISIBLE);
                fragment.emptyImage.setVisibility(View.VISIBLE);
            } else {
                fragment.emptyText.setVisibility(View.GONE);
                fragment.emptyImage.setVisibility(View.GONE);
            }
        }
    }
}
