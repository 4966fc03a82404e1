/*
 * Builds the greenDAO schema for six entity tables: the constructor registers each DAO class so
 * its config lands in daoConfigMap, newSession hands that map to a DaoSession, and the static
 * helpers create or drop every table. OpenHelper ties table creation to the first creation of the
 * database.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper; raising it makes Android's open helper
     * take its upgrade path on devices holding an older database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true the tables already present are left alone; with false, creating
        // any existing table fails.
        LeaderInfoDao.createTable(db, ifNotExists);
        NewsEntityDao.createTable(db, ifNotExists);
        NewsdetailDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        SubChannelItemDao.createTable(db, ifNotExists);
        RecordTimeDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LeaderInfoDao.dropTable(db, ifExists);
        NewsEntityDao.dropTable(db, ifExists);
        NewsdetailDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        SubChannelItemDao.dropTable(db, ifExists);
        RecordTimeDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // A DAO missing here has no entry in daoConfigMap, and DaoSession's lookup for it would
        // then fail.
        registerDaoClass(LeaderInfoDao.class);
        registerDaoClass(NewsEntityDao.class);
        registerDaoClass(NewsdetailDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(SubChannelItemDao.class);
        registerDaoClass(RecordTimeDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session a row loaded twice yields the
        // same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate only runs when the database is first created.
            createAllTables(db, false);
        }
    }

}
