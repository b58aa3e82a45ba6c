/*
 * Maps Block entities to rows of the BLOCK table for greenDAO. The Properties give each column's
 * index, type and name, and createTable and dropTable manage the table. bindValues writes an
 * entity into an insert or update statement, and the readEntity methods build or refill an entity
 * from a cursor. Column order is the same in all four places, so binding index n+1 and cursor
 * offset+n both address property n. The key is the nullable Long _id, which an insert fills from
 * the new row id.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BLOCK".
 */
public class BlockDao extends AbstractDao<Block, Long> {

    /**
     * The table name used in the SQL here; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "BLOCK";

    /**
     * Properties of entity Block.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index used by readEntity, and the last is the
         * column name; Id is the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, Long.class, "sessionId", false, "SESSION_ID");
        public final static Property FootSide = new Property(2, Integer.class, "footSide", false, "FOOT_SIDE");
        public final static Property Calibration = new Property(3, byte[].class, "calibration", false, "CALIBRATION");
        public final static Property CalibrationNaked = new Property(4, byte[].class, "calibrationNaked", false, "CALIBRATION_NAKED");
        public final static Property RawBlock = new Property(5, byte[].class, "rawBlock", false, "RAW_BLOCK");
        public final static Property CreationDate = new Property(6, Long.class, "creationDate", false, "CREATION_DATE");
        public final static Property BackendId = new Property(7, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property BeSessionId = new Property(8, Long.class, "beSessionId", false, "BE_SESSION_ID");
        /**
         * Saved is a Boolean stored in an INTEGER column as 1 or 0.
         */
        public final static Property Saved = new Property(9, Boolean.class, "saved", false, "SAVED");
    }

    /**
     * Kept so that attachEntity can hand the session to each loaded or inserted entity.
     */
    private DaoSession daoSession;

    public BlockDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "BLOCK" (...),
        // so calling it on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLOCK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SESSION_ID\" INTEGER," + // 1: sessionId
                "\"FOOT_SIDE\" INTEGER," + // 2: footSide
                "\"CALIBRATION\" BLOB," + // 3: calibration
                "\"CALIBRATION_NAKED\" BLOB," + // 4: calibrationNaked
                "\"RAW_BLOCK\" BLOB," + // 5: rawBlock
                "\"CREATION_DATE\" INTEGER," + // 6: creationDate
                "\"BACKEND_ID\" INTEGER," + // 7: backendId
                "\"BE_SESSION_ID\" INTEGER," + // 8: beSessionId
                "\"SAVED\" INTEGER);"); // 9: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOCK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Block entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, so
        // the column is left NULL rather than holding a value from the previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, which for an INTEGER PRIMARY KEY lets SQLite
        // choose the row id on insert.
        Long id = entity.getId();
        if (id != null) {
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
 
        byte[] calibration = entity.getCalibration();
        if (calibration != null) {
            stmt.bindBlob(4, calibration);
        }
 
        byte[] calibrationNaked = entity.getCalibrationNaked();
        if (calibrationNaked != null) {
            stmt.bindBlob(5, calibrationNaked);
        }
 
        byte[] rawBlock = entity.getRawBlock();
        if (rawBlock != null) {
            stmt.bindBlob(6, rawBlock);
        }
 
        Long creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(7, creationDate);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(8, backendId);
        }
 
        Long beSessionId = entity.getBeSessionId();
        if (beSessionId != null) {
            stmt.bindLong(9, beSessionId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // true binds 1 and false binds 0; readEntity maps any non-zero value back to true.
            stmt.bindLong(10, saved ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Block entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, the entity receives the session kept in
        // daoSession.
        entity.attachDao(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id at the cursor's offset; a NULL column yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Block readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Each NULL column becomes null rather than the
        // primitive default, so an unset saved stays null instead of becoming false.
        Block entity = new Block( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sessionId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // footSide
            cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3), // calibration
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // calibrationNaked
            cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5), // rawBlock
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // creationDate
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // backendId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // beSessionId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Block entity, int offset) {
        // Refills an existing entity using the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFootSide(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCalibration(cursor.isNull(offset + 3) ? null : cursor.getBlob(offset + 3));
        entity.setCalibrationNaked(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setRawBlock(cursor.isNull(offset + 5) ? null : cursor.getBlob(offset + 5));
        entity.setCreationDate(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setBackendId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBeSessionId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSaved(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Block entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a Block inserted with a null id
        // that became row 5 gets id 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Block entity) {
        // A null entity has no key, so null is returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Block rows can be updated, not only inserted.
        return true;
    }
    
}
