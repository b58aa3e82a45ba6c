/*
 * Maps Insole objects to the INSOLE SQLite table through greenDAO's AbstractDao, keyed by the Long
 * id stored in _id. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in both readEntity methods all describe the
 * same twelve columns in one order, so a change must be made in all four places. On insert,
 * bindValues fills the statement, SQLite assigns a row id when id is null, and
 * updateKeyAfterInsert copies that id back into the entity.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "INSOLE".
 */
public class InsoleDao extends AbstractDao<Insole, Long> {

    public static final String TABLENAME = "INSOLE";

    /**
     * Properties of entity Insole.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, whether it is the
         * primary key and the column name; only Id is marked as key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Side = new Property(3, Integer.class, "side", false, "SIDE");
        public final static Property Size = new Property(4, Integer.class, "size", false, "SIZE");
        public final static Property SensorNb = new Property(5, Integer.class, "sensorNb", false, "SENSOR_NB");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property VersionCode = new Property(7, String.class, "versionCode", false, "VERSION_CODE");
        public final static Property SerialNumber = new Property(8, String.class, "serialNumber", false, "SERIAL_NUMBER");
        public final static Property WarrantyExpired = new Property(9, Boolean.class, "warrantyExpired", false, "WARRANTY_EXPIRED");
        public final static Property BackendId = new Property(10, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property Saved = new Property(11, Boolean.class, "saved", false, "SAVED");
    }

    public InsoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "INSOLE" ..., so
        // calling it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite is an alias for the row id, so
        // inserting NULL there lets SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"INSOLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ADDRESS\" TEXT," + // 2: address
                "\"SIDE\" INTEGER," + // 3: side
                "\"SIZE\" INTEGER," + // 4: size
                "\"SENSOR_NB\" INTEGER," + // 5: sensorNb
                "\"VERSION\" TEXT," + // 6: version
                "\"VERSION_CODE\" TEXT," + // 7: versionCode
                "\"SERIAL_NUMBER\" TEXT," + // 8: serialNumber
                "\"WARRANTY_EXPIRED\" INTEGER," + // 9: warrantyExpired
                "\"BACKEND_ID\" INTEGER," + // 10: backendId
                "\"SAVED\" INTEGER);"); // 11: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is absent; with it, the call does nothing
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSOLE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Insole entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is written as SQL NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at one, so the column with ordinal n binds at n + 1: id at 1,
            // saved at 12.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
 
        Integer side = entity.getSide();
        if (side != null) {
            stmt.bindLong(4, side);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(5, size);
        }
 
        Integer sensorNb = entity.getSensorNb();
        if (sensorNb != null) {
            stmt.bindLong(6, sensorNb);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(7, version);
        }
 
        String versionCode = entity.getVersionCode();
        if (versionCode != null) {
            stmt.bindString(8, versionCode);
        }
 
        String serialNumber = entity.getSerialNumber();
        if (serialNumber != null) {
            stmt.bindString(9, serialNumber);
        }
 
        Boolean warrantyExpired = entity.getWarrantyExpired();
        if (warrantyExpired != null) {
            // Booleans become 1L for true and 0L for false; readEntity turns them back by testing
            // the stored value against zero.
            stmt.bindLong(10, warrantyExpired ? 1L: 0L);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(11, backendId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            stmt.bindLong(12, saved ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset, giving null when it is SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Insole readEntity(Cursor cursor, int offset) {
        // offset is added to every column index, so a cursor whose INSOLE columns start at
        // position 4 reads id from 4, name from 5 and saved from 15. Each column is checked with
        // isNull first because the primitive getters cannot return null.
        Insole entity = new Insole( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // side
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // size
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sensorNb
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // version
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // versionCode
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serialNumber
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // warrantyExpired
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // backendId
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Insole entity, int offset) {
        // Refills an existing Insole in place with the same offsets and null handling as the
        // constructor-based readEntity; every field is overwritten, including those whose column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSide(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSize(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSensorNb(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSerialNumber(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getShort(...) != 0 maps 1 to true, 0 to false, and any other non-zero value to true.
        entity.setWarrantyExpired(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setBackendId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setSaved(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Insole entity, long rowId) {
        // Copies the SQLite row id into the entity so that later updates and deletes can find the
        // row through getKey.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Insole entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that loaded Insole objects may be changed and
        // written back, which the in-place readEntity supports.
        return true;
    }
    
}
