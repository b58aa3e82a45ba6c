package fr.solnedex.android.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import fr.solnedex.android.core.greendao.DaoMaster;
import fr.solnedex.android.core.greendao.DaoSession;

/**
 * One instance per process. The database stays open while openCount, the number of unreleased
 * getDaoSession calls, is above zero.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private Context context;

    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private int  openCount;

    private DatabaseManager(Context context) {
        this.context = context;
        openCount = 0;
    }

    /**
     * Gets the shared instance of the manager
     * @param context context of calls
     * @return Database manager
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        // Only the first caller's context is kept; contexts passed later are ignored.
        if (instance == null) {
            instance = new DatabaseManager(context);
        }

        return instance;
    }


    private void openDatabase() {
        // Reopens after the last release closed the database, and recreates daoMaster for the new
        // connection.
        if (database == null || !database.isOpen()) {
            DaoMaster.DevOpenHelper dbHelper = new DaoMaster.DevOpenHelper(context, "solnedex.db", null);
            database = dbHelper.getWritableDatabase();
            daoMaster = new DaoMaster(database);
        }
    }

    /**
     * Opens the database if needed and returns a new session; each call must be paired with {@link #releaseSession()}.
     * @return new DAO session
     */
    public synchronized DaoSession getDaoSession() {

       openDatabase();

        openCount++;
        return daoMaster.newSession();
    }

    /**
     * Must follow exactly one getDaoSession. The release that brings the count to zero closes the
     * database, which leaves every DaoSession handed out earlier on a closed connection.
     */
    public synchronized void releaseSession() {
        openCount--;
        if (openCount == 0) {
            database.close();
            database = null;
            daoMaster = null;
        }
    }
}
