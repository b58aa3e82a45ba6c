/*
 * Removes stored sessions in bulk through SessionDeleter. It either trims saved sessions down to
 * the newest 50 or passes every session to the deleter, and each public method takes one DAO
 * session from DatabaseManager and releases it when done.
 */
package fr.solnedex.android.core.cleanup;

import android.content.Context;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;

import java.util.List;

public class SessionCleaner {


    private Context context;
    private SessionDeleter sessionDeleter;

    /**
     * Remove saved sessions from local storage
     * @param context context of calls
     */
    public SessionCleaner(Context context) {
        this.context = context;
    }

    /**
     * Keep old sessions up to 50
     */
    public void trimOldSessions() {

        DatabaseManager dm = DatabaseManager.getInstance(context);
        DaoSession daoSession = dm.getDaoSession();
        SessionDao sessionDao = daoSession.getSessionDao();

        // Sorted oldest first, so the entries deleted below are the earliest created.
        List<Session> sessions = sessionDao.queryBuilder()
                .where(SessionDao.Properties.Saved.eq(true))
                .orderAsc(SessionDao.Properties.CreationDate).list();

        sessionDeleter = new SessionDeleter(context);

        if (sessions.size() > 50) {
            // With 62 saved sessions this deletes indices 0 to 11, the 12 oldest. Because
            // deleteSession is called with onlyIfSaved true, a session holding an unsaved block is
            // kept, so more than 50 may remain.
            for (int i = 0; i < sessions.size() - 50; i++) {
                sessionDeleter.deleteSession(sessions.get(i),true);
            }
        }

        dm.releaseSession();
    }

    public void deleteSessions(boolean onlyIfSaved) {

        DatabaseManager dm = DatabaseManager.getInstance(context);
        DaoSession daoSession = dm.getDaoSession();
        SessionDao sessionDao = daoSession.getSessionDao();
        List<Session> sessions = sessionDao.loadAll();

        sessionDeleter = new SessionDeleter(context);

        for (int i = 0; i < sessions.size(); i++) {
            // onlyIfSaved is passed through unchanged; with true, any session holding an unsaved
            // block stays.
            sessionDeleter.deleteSession(sessions.get(i), onlyIfSaved);
        }

        dm.releaseSession();

    }
}
