/*
 * Maps Alert objects to the ALERT table for greenDAO. The Properties ordinals, the table columns,
 * the bind indexes in bindValues and the cursor offsets in readEntity all follow one column order.
 * Each entity read or inserted through this DAO gets the DaoSession attached, so its Session link
 * can be resolved.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table ALERT.
*/
public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    /**
     * Properties of entity Alert.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (true), stored in the _id column; the others are plain
         * columns usable in query conditions such as SessionId.eq(id).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property CreationDate = new Property(2, Long.class, "creationDate", false, "CREATION_DATE");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property FootSide = new Property(4, Integer.class, "footSide", false, "FOOT_SIDE");
        public final static Property BackendId = new Property(5, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property BeSessionId = new Property(6, Long.class, "beSessionId", false, "BE_SESSION_ID");
        public final static Property Saved = new Property(7, Boolean.class, "saved", false, "SAVED");
    }

    /**
     * Kept so it can be handed to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "ALERT", so an
        // existing table is left as is instead of causing a failure.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Property ordinals in AlertDao.Properties and the cursor
        // offsets 0 to 7 in readEntity. Bind indexes are ordinal + 1.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"CREATION_DATE\" INTEGER," + // 2: creationDate
                "\"LEVEL\" INTEGER," + // 3: level
                "\"FOOT_SIDE\" INTEGER," + // 4: footSide
                "\"BACKEND_ID\" INTEGER," + // 5: backendId
                "\"BE_SESSION_ID\" INTEGER," + // 6: beSessionId
                "\"SAVED\" INTEGER);"); // 7: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For ifExists false this is DROP TABLE "ALERT", which fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alert entity) {
        // Clearing first means any field left unbound below reads as NULL rather than a value
        // bound earlier on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based: id goes to 1, sessionId to 2 and so on up to saved at 8.
            // A null id leaves _id NULL, so SQLite assigns one.
            stmt.bindLong(1, id);
        }
 
        Long sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindLong(2, sessionId);
        }
 
        Long creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(3, creationDate);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(4, level);
        }
 
        Integer footSide = entity.getFootSide();
        if (footSide != null) {
            stmt.bindLong(5, footSide);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(6, backendId);
        }
 
        Long beSessionId = entity.getBeSessionId();
        if (beSessionId != null) {
            stmt.bindLong(7, beSessionId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // saved is stored as 1 or 0; a null Boolean stays NULL.
            stmt.bindLong(8, saved ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Alert entity) {
        // Attaching the session lets Alert.getSession resolve its relation; without it, that call
        // can throw DaoException.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column at the given offset, _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        // Builds a new entity. A NULL column becomes null, and SAVED is true for any nonzero
        // value, so 1 gives true and 0 gives false.
        Alert entity = new Alert( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // creationDate
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // footSide
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // backendId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // beSessionId
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets and null handling as the
        // method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreationDate(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFootSide(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setBackendId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setBeSessionId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setSaved(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alert entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the SQLite rowid, which makes rowId the new
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alert entity) {
        // A null entity yields a null key instead of an exception.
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
