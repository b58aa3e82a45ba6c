/*
 * Maps Walker objects to the ten-column WALKER SQLite table through greenDAO's AbstractDao, keyed
 * by the Long id in _id. The Properties ordinals, the createTable column list, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods share one order and must be changed
 * together. bindValues writes a row, SQLite assigns a row id when id is null, and
 * updateKeyAfterInsert stores that id back on the entity. readEntity goes the other way, turning
 * NULL columns into null fields.
 */
package fr.solnedex.android.core.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WALKER".
 */
public class WalkerDao extends AbstractDao<Walker, Long> {

    public static final String TABLENAME = "WALKER";

    /**
     * Properties of entity Walker.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, field name, key flag and column name; only
         * Id is the key, on _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Firstname = new Property(2, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Size = new Property(3, Integer.class, "size", false, "SIZE");
        public final static Property Weight = new Property(4, Integer.class, "weight", false, "WEIGHT");
        public final static Property ShoeSize = new Property(5, Integer.class, "shoeSize", false, "SHOE_SIZE");
        /**
         * BIRTHDAY is kept as a raw Long, with no unit or conversion applied in this DAO.
         */
        public final static Property Birthday = new Property(6, Long.class, "birthday", false, "BIRTHDAY");
        public final static Property Gender = new Property(7, String.class, "gender", false, "GENDER");
        public final static Property BackendId = new Property(8, Long.class, "backendId", false, "BACKEND_ID");
        public final static Property Saved = new Property(9, Boolean.class, "saved", false, "SAVED");
    }

    public WalkerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists does nothing
        // instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY on _id aliases SQLite's row id, which SQLite fills in when NULL is
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"WALKER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FIRSTNAME\" TEXT," + // 2: firstname
                "\"SIZE\" INTEGER," + // 3: size
                "\"WEIGHT\" INTEGER," + // 4: weight
                "\"SHOE_SIZE\" INTEGER," + // 5: shoeSize
                "\"BIRTHDAY\" INTEGER," + // 6: birthday
                "\"GENDER\" TEXT," + // 7: gender
                "\"BACKEND_ID\" INTEGER," + // 8: backendId
                "\"SAVED\" INTEGER);"); // 9: saved
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALKER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Walker entity) {
        // Resets all parameters to NULL so that fields skipped below as null are stored as NULL,
        // not as a previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The bind index is the ordinal plus one: id at 1, gender (ordinal 7) at 8, saved at
            // 10.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(3, firstname);
        }
 
        Integer size = entity.getSize();
        if (size != null) {
            stmt.bindLong(4, size);
        }
 
        Integer weight = entity.getWeight();
        if (weight != null) {
            stmt.bindLong(5, weight);
        }
 
        Integer shoeSize = entity.getShoeSize();
        if (shoeSize != null) {
            stmt.bindLong(6, shoeSize);
        }
 
        Long birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(7, birthday);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(8, gender);
        }
 
        Long backendId = entity.getBackendId();
        if (backendId != null) {
            stmt.bindLong(9, backendId);
        }
 
        Boolean saved = entity.getSaved();
        if (saved != null) {
            // The Boolean is stored as 1 or 0 in an INTEGER column.
            stmt.bindLong(10, saved ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only _id at offset; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Walker readEntity(Cursor cursor, int offset) {
        // The column index is offset + ordinal, so with offset 2, weight (ordinal 4) is read from
        // column 6. isNull is checked first because the primitive getters cannot return null.
        Walker entity = new Walker( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstname
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // size
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // weight
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // shoeSize
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gender
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // backendId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // saved
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Walker entity, int offset) {
        // Refills an existing Walker in place, overwriting every field, with the same offsets as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setShoeSize(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBackendId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Any non-zero stored value reads back as true.
        entity.setSaved(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Walker entity, long rowId) {
        // Stores the row id SQLite assigned so that getKey returns it for later updates and
        // deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Walker entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat loaded Walker objects as updatable, using the
        // in-place readEntity.
        return true;
    }
    
}
