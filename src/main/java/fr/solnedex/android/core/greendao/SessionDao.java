/*
 * Maps Session objects to the twenty-column SESSION SQLite table through greenDAO's AbstractDao,
 * keyed by the Long id in _id. Properties, createTable, bindValues and both readEntity methods
 * list the columns in one shared order (ordinal n, bind index n + 1, cursor index offset + n), and
 * that order must stay aligned. Unlike the other DAOs here, it keeps the DaoSession passed to its
 * constructor and hands it to the entity each time attachEntity runs, after the base class has
 * done its own attachment. Ids of related insoles and of the walker are held in plain INTEGER
 * columns, and the table declares no foreign-key constraint.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "SESSION".
 */
public class SessionDao extends AbstractDao<Session, Long> {

    public static final String TABLENAME = "SESSION";

    /**
     * Properties of entity Session.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal must equal its column's position in createTable and its cursor
         * offset in readEntity; Id, on _id, is the only key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * These three ids and the BE_ ids at ordinals 16 to 18 are separate columns; nothing in
         * this DAO keeps one set consistent with the other.
         */
        public final static Property InsoleleftId = new Property(1, Long.class, "insoleleftId", false, "INSOLELEFT_ID");
        public final static Property InsolerightId = new Property(2, Long.class, "insolerightId", false, "INSOLERIGHT_ID");
        public final static Property WalkerId = new Property(3, Long.class, "walkerId", false, "WALKER_ID");
        /**
         * CREATION_DATE and DURATION are stored as raw Long values, with no unit or conversion
         * applied here.
         */
        public final static Property CreationDate = new Property(4, Long.class, "creationDate", false, "CREATION_DATE");
        public final static Property Duration = new Property(5, Long.class, "duration", false, "DURATION");
        public final static Property Comments = new Property(6, String.class, "comments", false, "COMMENTS");
        public final static Property DataType = new Property(7, String.class, "dataType", false, "DATA_TYPE");
        public final static Property ShoeType = new Property(8, String.class, "shoeType", false, "SHOE_TYPE");
        public final static Property Distance = new Property(9, Integer.class, "distance", false, "DISTANCE");
        /**
         * Speed is the only Float property and is stored in a REAL column.
         */
        public final static Property Speed = new Property(10, Float.class, "speed", false, "SPEED");
        public final static Property CollectingDevice = new Property(11, String.class, "collectingDevice", false, "COLLECTING_DEVICE");
        public final static Property CollectingDeviceVersion = new Property(12, String.class, "collectingDeviceVersion", false, "COLLECTING_DEVICE_VERSION");
        /**
         * The battery level for each side is a plain nullable Integer, with no range checked on
         * bind or read.
         */
        public final static Property InsoleleftBattery = new Property(13, Integer.class, "insoleleftBattery", false, "INSOLELEFT_BATTERY");
        public final static Property InsolerightBattery = new Property(14, Integer.class, "insolerightBattery", false, "INSOLERIGHT_BATTERY");
        public final static Property BackendId = new Property(15, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property BeInsoleLeftId = new Property(16, Long.class, "beInsoleLeftId", false, "BE_INSOLE_LEFT_ID");
        public final static Property BeInsoleRightId = new Property(17, Long.class, "beInsoleRightId", false, "BE_INSOLE_RIGHT_ID");
        public final static Property BeWalkerId = new Property(18, Long.class, "beWalkerId", false, "BE_WALKER_ID");
        public final static Property Saved = new Property(19, Boolean.class, "saved", false, "SAVED");
    }

    /**
     * Kept so that attachEntity can pass it to each Session; the base class receives the same
     * object through super.
     */
    private DaoSession daoSession;

    public SessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SESSION" ..., so
        // repeating the call on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, the SQLite row-id alias, so inserting NULL there makes
        // SQLite choose the key; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INSOLELEFT_ID\" INTEGER," + // 1: insoleleftId
                "\"INSOLERIGHT_ID\" INTEGER," + // 2: insolerightId
                "\"WALKER_ID\" INTEGER," + // 3: walkerId
                "\"CREATION_DATE\" INTEGER," + // 4: creationDate
                "\"DURATION\" INTEGER," + // 5: duration
                "\"COMMENTS\" TEXT," + // 6: comments
                "\"DATA_TYPE\" TEXT," + // 7: dataType
                "\"SHOE_TYPE\" TEXT," + // 8: shoeType
                "\"DISTANCE\" INTEGER," + // 9: distance
                "\"SPEED\" REAL," + // 10: speed
                "\"COLLECTING_DEVICE\" TEXT," + // 11: collectingDevice
                "\"COLLECTING_DEVICE_VERSION\" TEXT," + // 12: collectingDeviceVersion
                "\"INSOLELEFT_BATTERY\" INTEGER," + // 13: insoleleftBattery
                "\"INSOLERIGHT_BATTERY\" INTEGER," + // 14: insolerightBattery
                "\"BACKEND_ID\" INTEGER," + // 15: backendId
                "\"BE_INSOLE_LEFT_ID\" INTEGER," + // 16: beInsoleLeftId
                "\"BE_INSOLE_RIGHT_ID\" INTEGER," + // 17: beInsoleRightId
                "\"BE_WALKER_ID\" INTEGER," + // 18: beWalkerId
                "\"SAVED\" INTEGER);"); // 19: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SESSION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Session entity) {
        // Resets every parameter to NULL first; null fields below are skipped, so without this
        // they would keep values bound for the previous entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so id (ordinal 0) binds at 1 and saved (ordinal 19)
            // binds at 20.
            stmt.bindLong(1, id);
        }
 
        Long insoleleftId = entity.getInsoleleftId();
        if (insoleleftId != null) {
            stmt.bindLong(2, insoleleftId);
        }
 
        Long insolerightId = entity.getInsolerightId();
        if (insolerightId != null) {
            stmt.bindLong(3, insolerightId);
        }
 
        Long walkerId = entity.getWalkerId();
        if (walkerId != null) {
            stmt.bindLong(4, walkerId);
        }
 
        Long creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindLong(5, creationDate);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(6, duration);
        }
 
        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(7, comments);
        }
 
        String dataType = entity.getDataType();
        if (dataType != null) {
            stmt.bindString(8, dataType);
        }
 
        String shoeType = entity.getShoeType();
        if (shoeType != null) {
            stmt.bindString(9, shoeType);
        }
 
        Integer distance = entity.getDistance();
        if (distance != null) {
            // Integer values widen to long for bindLong, and readEntity narrows them back with
            // getInt.
            stmt.bindLong(10, distance);
        }
 
        Float speed = entity.getSpeed();
        if (speed != null) {
            // The float is widened to double for the REAL column and read back with getFloat, so a
            // value such as 1.5f round-trips exactly.
            stmt.bindDouble(11, speed);
        }
 
        String collectingDevice = entity.getCollectingDevice();
        if (collectingDevice != null) {
            stmt.bindString(12, collectingDevice);
        }
 
        String collectingDeviceVersion = entity.getCollectingDeviceVersion();
        if (collectingDeviceVersion != null) {
            stmt.bindString(13, collectingDeviceVersion);
        }
 
        Integer insoleleftBattery = entity.getInsoleleftBattery();
        if (insoleleftBattery != null) {
            stmt.bindLong(14, insoleleftBattery);
        }
 
        Integer insolerightBattery = entity.getInsolerightBattery();
        if (insolerightBattery != null) {
            stmt.bindLong(15, insolerightBattery);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(16, backendId);
        }
 
        Long beInsoleLeftId = entity.getBeInsoleLeftId();
        if (beInsoleLeftId != null) {
            stmt.bindLong(17, beInsoleLeftId);
        }
 
        Long beInsoleRightId = entity.getBeInsoleRightId();
        if (beInsoleRightId != null) {
            stmt.bindLong(18, beInsoleRightId);
        }
 
        Long beWalkerId = entity.getBeWalkerId();
        if (beWalkerId != null) {
            stmt.bindLong(19, beWalkerId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(20, saved ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Session entity) {
        // Base attachment runs first, then the entity receives this DAO's session.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Session readEntity(Cursor cursor, int offset) {
        // Every column index is offset + ordinal: with offset 0, distance is column 9 and speed is
        // column 10, and with offset 5 they move to 14 and 15. isNull guards each read because the
        // primitive getters cannot return null.
        Session entity = new Session( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // insoleleftId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // insolerightId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // walkerId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // creationDate
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // comments
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dataType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shoeType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // distance
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // speed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // collectingDevice
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // collectingDeviceVersion
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // insoleleftBattery
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // insolerightBattery
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // backendId
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // beInsoleLeftId
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // beInsoleRightId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // beWalkerId
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Session entity, int offset) {
        // Overwrites every field of an existing Session from the cursor, using the same offsets
        // and null handling as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInsoleleftId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setInsolerightId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWalkerId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setCreationDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDuration(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setComments(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDataType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShoeType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDistance(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSpeed(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setCollectingDevice(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCollectingDeviceVersion(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInsoleleftBattery(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setInsolerightBattery(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setBackendId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setBeInsoleLeftId(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setBeInsoleRightId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setBeWalkerId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        // Any non-zero stored value, not only 1, reads back as true.
        entity.setSaved(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Session entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity so that getKey finds it for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Session entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat loaded Session objects as updatable, relying on
        // the in-place readEntity above.
        return true;
    }
    
}
