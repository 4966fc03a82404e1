/*
 * Maps RecordTime objects to the RECORD_TIME table for greenDAO; each row holds a row key, a
 * channel id and a recorded time. createTable and dropTable issue the schema SQL. The bindValues
 * pair writes an entity into an insert or update statement, and readKey and readEntity rebuild it
 * from a cursor row whose columns start at a given offset. The column order in Properties, the
 * CREATE statement, the bind indexes and the cursor offsets must stay in step.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.RecordTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "RECORD_TIME".
*/
public class RecordTimeDao extends AbstractDao<RecordTime, Long> {

    public static final String TABLENAME = "RECORD_TIME";

    /**
     * Properties of entity RecordTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * KeyId is the primary key in SQLite's "_id" column, so a null key lets SQLite assign the
         * row id. The channel id lives in the separate ID column, which has no unique constraint.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property Id = new Property(1, Integer.class, "id", false, "ID");
        public final static Property Recordtime = new Property(2, Long.class, "recordtime", false, "RECORDTIME");
    }


    public RecordTimeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RecordTimeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: keyId
                "\"ID\" INTEGER," + // 1: id
                "\"RECORDTIME\" INTEGER);"); // 2: recordtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordTime entity) {
        // Clears the bindings of the previous entity, so each null field below is written as SQL
        // NULL rather than an old value. Bind indexes are the property ordinals plus one.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long recordtime = entity.getRecordtime();
        if (recordtime != null) {
            stmt.bindLong(3, recordtime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordTime entity) {
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long recordtime = entity.getRecordtime();
        if (recordtime != null) {
            stmt.bindLong(3, recordtime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds the key; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordTime readEntity(Cursor cursor, int offset) {
        RecordTime entity = new RecordTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // recordtime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordTime entity, int offset) {
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRecordtime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordTime entity, long rowId) {
        // Copies the new SQLite row id into the entity, so a later update or delete on this object
        // finds the same row.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordTime entity) {
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordTime entity) {
        // A RecordTime without keyId counts as not yet stored.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
