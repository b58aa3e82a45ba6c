/*
 * Maps Signal entities to the SQLite table SIGNAL for greenDAO's AbstractDao. Each Properties
 * ordinal is also the entity's column position. bindValues writes those positions into a
 * statement, and readEntity and readKey read them back from a cursor starting at offset.
 * attachEntity hands each entity the DaoSession, so Signal.getSession can resolve its Session.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SIGNAL".
 */
public class SignalDao extends AbstractDao<Signal, Long> {

    public static final String TABLENAME = "SIGNAL";

    /**
     * Properties of entity Signal and their column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must stay aligned with the CREATE TABLE column order, the bind indexes
         * (ordinal + 1) and the cursor offsets. Reordering one without the others puts values in
         * the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property FootSide = new Property(2, Integer.class, "footSide", false, "FOOT_SIDE");
        public final static Property BackendId = new Property(3, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property BeSessionId = new Property(4, Long.class, "beSessionId", false, "BE_SESSION_ID");
        public final static Property Saved = new Property(5, Boolean.class, "saved", false, "SAVED");
    }

    private DaoSession daoSession;


    public SignalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creation does nothing when SIGNAL already exists. With false,
        // SQLite raises an error on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SIGNAL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"FOOT_SIDE\" INTEGER," + // 2: footSide
                "\"BACKEND_ID\" INTEGER," + // 3: backendId
                "\"BE_SESSION_ID\" INTEGER," + // 4: beSessionId
                "\"SAVED\" INTEGER);"); // 5: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGNAL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Signal entity) {
        // Needed because null fields skip their bind call. Clearing resets every parameter to
        // NULL, so a reused statement cannot carry over a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so ordinal 0 binds at index 1. A null id leaves the
            // key NULL, and SQLite assigns one on insert.
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Integer footSide = entity.getFootSide();
        if (footSide != null) {
            stmt.bindLong(3, footSide);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(4, backendId);
        }
 
        Long beSessionId = entity.getBeSessionId();
        if (beSessionId != null) {
            stmt.bindLong(5, beSessionId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0.
            stmt.bindLong(6, saved ? 1l: 0l);
        }
    }

    @Override
    protected void attachEntity(Signal entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is _id. offset shifts every index when the entity's columns do not start at the
        // cursor's first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Signal readEntity(Cursor cursor, int offset) {
        Signal entity = new Signal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // footSide
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // backendId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // beSessionId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Signal entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFootSide(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setBackendId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setBeSessionId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSaved(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Signal entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. Copying rowId back
        // gives a newly inserted entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Signal entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
