/*
 * Deletes an insole together with every session that references it on its side, handing each
 * session's removal (its blocks, their files and the session row) to SessionDeleter before the
 * insole row itself is deleted.
 */
package fr.solnedex.android.core.cleanup;

import android.content.Context;
import android.util.Log;

import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.DaoSession;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleDao;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;

import java.util.List;

public class InsoleDeleter {

    private Context context;
    private SessionDeleter sessionDeleter;

    /**
     * @param context context of calls
     */
    public InsoleDeleter(Context context) {
        this.context = context;
    }

    /**
     * Delete all session associated to insole and the insole entity itself.
     * @param insole insole to delete
     */
    public void deleteInsole(Insole insole) {

        // The session taken here stays open until the release at the end. That keeps
        // DatabaseManager's counter above zero, so the database is not closed while each
        // deleteSession call takes and releases its own session.
        DatabaseManager dm = DatabaseManager.getInstance(context);
        DaoSession daoSession = dm.getDaoSession();
        SessionDao sessionDao = daoSession.getSessionDao();
        InsoleDao insoleDao = daoSession.getInsoleDao();
        List<Session> foundSessions;

        // Side 1 is matched against the left-insole column; any other value, such as 2, is looked
        // up in the right-insole column.
        if(insole.getSide() == 1) {
            foundSessions = sessionDao.queryBuilder()
                    .where(SessionDao.Properties.InsoleleftId.eq(insole.getId())).list();
        } else {
            foundSessions = sessionDao.queryBuilder()
                    .where(SessionDao.Properties.InsolerightId.eq(insole.getId())).list();
        }

        sessionDeleter = new SessionDeleter(context);

        // For each session
        for(int i=0; i<foundSessions.size(); i++){
            Log.d(insole.getName(),"Session N : "+i);
            // false deletes the session even when some of its blocks are not saved.
            sessionDeleter.deleteSession(foundSessions.get(i), false);
        }

        insoleDao.delete(insole);
        dm.releaseSession();

    }


}
