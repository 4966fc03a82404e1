package com.dorrolor.zgsc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the app database: creates all tables on first open and, on a schema version
 * change, drops them and creates them again (every table only caches server data).
 */
public class ScDevOpenHelper extends DaoMaster.OpenHelper {

    public ScDevOpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // All stored rows are lost; true drops only tables that exist. onCreate then builds the
        // current schema.
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
