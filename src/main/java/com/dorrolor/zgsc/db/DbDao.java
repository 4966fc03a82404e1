package com.dorrolor.zgsc.db;

import android.content.Context;
import android.database.Cursor;

import com.dorrolor.zgsc.appliation.SCpublishApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

/**
 * 搜索历史记录: the keywords searched on the service tab, kept in table "SEARCH_RECORD" of the
 * app database, newest first.
 */
public class DbDao {

    public static final String TABLENAME = "SEARCH_RECORD";

    private Database db;

    public DbDao(Context context) {
        db = SCpublishApplication.getDaoSession(context).getDatabase();
        // Runs on every construction; IF NOT EXISTS makes repeat calls a no-op.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"SEARCH_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NAME\" TEXT);");
    }

    /**
     * 插入一条搜索记录; a keyword already stored is moved to the top instead of stored twice.
     */
    public void insertData(String name) {
        // Deleting first leaves one row per keyword and gives the new one the highest _id, so
        // queryData lists it first.
        delete(name);
        db.execSQL("INSERT INTO \"SEARCH_RECORD\" (\"NAME\") VALUES (?)", new Object[]{name});
    }

    /**
     * 模糊查询搜索记录: every keyword containing {@code tempName} (all of them for ""), newest
     * first.
     */
    public List<String> queryData(String tempName) {
        List<String> data = new ArrayList<String>();
        // AUTOINCREMENT ids only grow, even after deletes, so ordering by _id DESC gives newest
        // first.
        Cursor cursor = db.rawQuery("SELECT \"NAME\" FROM \"SEARCH_RECORD\" WHERE \"NAME\" LIKE ? "
                + "ORDER BY \"_id\" DESC", new String[]{"%" + tempName + "%"});
        try {
            while (cursor.moveToNext()) {
                data.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return data;
    }

    /**
     * 删除一条搜索记录
     */
    public void delete(String name) {
        db.execSQL("DELETE FROM \"SEARCH_RECORD\" WHERE \"NAME\" = ?", new Object[]{name});
    }

    /**
     * 清空搜索记录
     */
    public void deleteData() {
        db.execSQL("DELETE FROM \"SEARCH_RECORD\"");
    }
}
