/*
 * Maps UserInfo objects to rows of the SQLite table USER_INFO and back, as a greenDAO data access
 * object. The Properties ordinals, the column order in createTable, the 1-based parameter indexes
 * in both bindValues overloads and the cursor offsets in readKey and readEntity all follow one
 * fixed order of 28 columns, so they must change together. Writes go from entity to statement
 * through bindValues. Reads go from cursor to entity through readEntity. After an insert, the new
 * primary key comes back into the entity through updateKeyAfterInsert. createTable must run before
 * any read or write, and dropTable removes the table together with all its rows.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Table name for this DAO. createTable and dropTable spell the quoted name out in their SQL
     * instead of reading this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal equals the cursor offset that readEntity uses and is one less
         * than the bind index in bindValues: Telephone has ordinal 1, is read at offset+1 and is
         * bound at index 2. Only Id is flagged as the primary key, and its column is _id rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Telephone = new Property(1, String.class, "telephone", false, "TELEPHONE");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Code = new Property(3, String.class, "code", false, "CODE");
        public final static Property Username = new Property(4, String.class, "username", false, "USERNAME");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property Userpass = new Property(7, String.class, "userpass", false, "USERPASS");
        public final static Property Nickname = new Property(8, String.class, "nickname", false, "NICKNAME");
        public final static Property Clazzid = new Property(9, String.class, "clazzid", false, "CLAZZID");
        public final static Property Realname = new Property(10, String.class, "realname", false, "REALNAME");
        public final static Property Birthday = new Property(11, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Sex = new Property(12, String.class, "sex", false, "SEX");
        public final static Property Wechat = new Property(13, String.class, "wechat", false, "WECHAT");
        public final static Property Detail = new Property(14, String.class, "detail", false, "DETAIL");
        public final static Property Membertype = new Property(15, String.class, "membertype", false, "MEMBERTYPE");
        public final static Property Cardnum = new Property(16, String.class, "cardnum", false, "CARDNUM");
        /**
         * Numberendtime and Id are the only Long properties here. They map to INTEGER columns, are
         * bound with bindLong and are read with getLong, while every other property is a String
         * stored in a TEXT column.
         */
        public final static Property Numberendtime = new Property(17, Long.class, "numberendtime", false, "NUMBERENDTIME");
        public final static Property Logintimes = new Property(18, String.class, "logintimes", false, "LOGINTIMES");
        public final static Property Lastlogintime = new Property(19, String.class, "lastlogintime", false, "LASTLOGINTIME");
        public final static Property Lastloginip = new Property(20, String.class, "lastloginip", false, "LASTLOGINIP");
        public final static Property Adduserid = new Property(21, String.class, "adduserid", false, "ADDUSERID");
        public final static Property Addtime = new Property(22, String.class, "addtime", false, "ADDTIME");
        public final static Property Edituserid = new Property(23, String.class, "edituserid", false, "EDITUSERID");
        public final static Property Edittime = new Property(24, String.class, "edittime", false, "EDITTIME");
        public final static Property Slock = new Property(25, String.class, "slock", false, "SLOCK");
        /**
         * The Java name className becomes the column CLASS_NAME with an underscore, so queries
         * should refer to this Property rather than build the column name by hand.
         */
        public final static Property ClassName = new Property(26, String.class, "className", false, "CLASS_NAME");
        public final static Property Ext_headpic = new Property(27, String.class, "ext_headpic", false, "EXT_HEADPIC");
    }


    /**
     * Builds the DAO from its table configuration alone, without a DaoSession.
     */
    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession; the session is handed to AbstractDao
     * unchanged.
     */
    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_INFO", so
        // running it on a database that already has the table does nothing instead of failing with
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in ordinal order 0 to 27. Because _id is INTEGER PRIMARY KEY,
        // SQLite treats it as the rowid and replaces a NULL inserted there with a new row id. No
        // column is NOT NULL, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TELEPHONE\" TEXT," + // 1: telephone
                "\"PASSWORD\" TEXT," + // 2: password
                "\"CODE\" TEXT," + // 3: code
                "\"USERNAME\" TEXT," + // 4: username
                "\"MOBILE\" TEXT," + // 5: mobile
                "\"EMAIL\" TEXT," + // 6: email
                "\"USERPASS\" TEXT," + // 7: userpass
                "\"NICKNAME\" TEXT," + // 8: nickname
                "\"CLAZZID\" TEXT," + // 9: clazzid
                "\"REALNAME\" TEXT," + // 10: realname
                "\"BIRTHDAY\" TEXT," + // 11: birthday
                "\"SEX\" TEXT," + // 12: sex
                "\"WECHAT\" TEXT," + // 13: wechat
                "\"DETAIL\" TEXT," + // 14: detail
                "\"MEMBERTYPE\" TEXT," + // 15: membertype
                "\"CARDNUM\" TEXT," + // 16: cardnum
                "\"NUMBERENDTIME\" INTEGER," + // 17: numberendtime
                "\"LOGINTIMES\" TEXT," + // 18: logintimes
                "\"LASTLOGINTIME\" TEXT," + // 19: lastlogintime
                "\"LASTLOGINIP\" TEXT," + // 20: lastloginip
                "\"ADDUSERID\" TEXT," + // 21: adduserid
                "\"ADDTIME\" TEXT," + // 22: addtime
                "\"EDITUSERID\" TEXT," + // 23: edituserid
                "\"EDITTIME\" TEXT," + // 24: edittime
                "\"SLOCK\" TEXT," + // 25: slock
                "\"CLASS_NAME\" TEXT," + // 26: className
                "\"EXT_HEADPIC\" TEXT);"); // 27: ext_headpic
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL raise an SQL error;
        // with true the statement is skipped silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's DatabaseStatement
     * abstraction. The SQLiteStatement overload below does the same on Android's raw statement, so
     * both must bind the same field at the same index.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Statements can be reused from one entity to the next, so values bound earlier are
        // cleared first. Without this, a field that is null now would keep the previous entity's
        // value; after clearing, every index skipped below counts as NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each field binds at its ordinal plus one. A null id is
        // left unbound, which means NULL, and SQLite then assigns the key on insert. For example,
        // a new entity with no id, inserted where the largest _id is 4, usually gets 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(2, telephone);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String userpass = entity.getUserpass();
        if (userpass != null) {
            stmt.bindString(8, userpass);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(9, nickname);
        }
 
        String clazzid = entity.getClazzid();
        if (clazzid != null) {
            stmt.bindString(10, clazzid);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(11, realname);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(14, wechat);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String membertype = entity.getMembertype();
        if (membertype != null) {
            stmt.bindString(16, membertype);
        }
 
        String cardnum = entity.getCardnum();
        if (cardnum != null) {
            stmt.bindString(17, cardnum);
        }
 
        // numberendtime is a Long bound with bindLong at index 18. The null check matters because
        // unboxing a null Long into bindLong's long parameter would throw.
        Long numberendtime = entity.getNumberendtime();
        if (numberendtime != null) {
            stmt.bindLong(18, numberendtime);
        }
 
        String logintimes = entity.getLogintimes();
        if (logintimes != null) {
            stmt.bindString(19, logintimes);
        }
 
        String lastlogintime = entity.getLastlogintime();
        if (lastlogintime != null) {
            stmt.bindString(20, lastlogintime);
        }
 
        String lastloginip = entity.getLastloginip();
        if (lastloginip != null) {
            stmt.bindString(21, lastloginip);
        }
 
        String adduserid = entity.getAdduserid();
        if (adduserid != null) {
            stmt.bindString(22, adduserid);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(23, addtime);
        }
 
        String edituserid = entity.getEdituserid();
        if (edituserid != null) {
            stmt.bindString(24, edituserid);
        }
 
        String edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindString(25, edittime);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(26, slock);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(27, className);
        }
 
        String ext_headpic = entity.getExt_headpic();
        if (ext_headpic != null) {
            // Index 28 is the last parameter, matching the 28 columns of createTable. A new field
            // would take index 29 here and in the other overload.
            stmt.bindString(28, ext_headpic);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement. Keep both
     * in step when a field is added, removed or moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // As in the other overload, this clears values left by a previous entity so that null
        // fields end up bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(2, telephone);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(4, code);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(5, username);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String userpass = entity.getUserpass();
        if (userpass != null) {
            stmt.bindString(8, userpass);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(9, nickname);
        }
 
        String clazzid = entity.getClazzid();
        if (clazzid != null) {
            stmt.bindString(10, clazzid);
        }
 
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(11, realname);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(12, birthday);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(13, sex);
        }
 
        String wechat = entity.getWechat();
        if (wechat != null) {
            stmt.bindString(14, wechat);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String membertype = entity.getMembertype();
        if (membertype != null) {
            stmt.bindString(16, membertype);
        }
 
        String cardnum = entity.getCardnum();
        if (cardnum != null) {
            stmt.bindString(17, cardnum);
        }
 
        Long numberendtime = entity.getNumberendtime();
        if (numberendtime != null) {
            stmt.bindLong(18, numberendtime);
        }
 
        String logintimes = entity.getLogintimes();
        if (logintimes != null) {
            stmt.bindString(19, logintimes);
        }
 
        String lastlogintime = entity.getLastlogintime();
        if (lastlogintime != null) {
            stmt.bindString(20, lastlogintime);
        }
 
        String lastloginip = entity.getLastloginip();
        if (lastloginip != null) {
            stmt.bindString(21, lastloginip);
        }
 
        String adduserid = entity.getAdduserid();
        if (adduserid != null) {
            stmt.bindString(22, adduserid);
        }
 
        String addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindString(23, addtime);
        }
 
        String edituserid = entity.getEdituserid();
        if (edituserid != null) {
            stmt.bindString(24, edituserid);
        }
 
        String edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindString(25, edittime);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(26, slock);
        }
 
        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(27, className);
        }
 
        String ext_headpic = entity.getExt_headpic();
        if (ext_headpic != null) {
            stmt.bindString(28, ext_headpic);
        }
    }

    /**
     * Reads only the primary key from the first column of this entity's block in the cursor.
     * offset is where that block starts, for example 0 for a plain query of this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong returns a primitive and cannot report a missing value, so isNull is checked
        // first to return null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose parameter order must match
        // the column order: argument k comes from column offset+k. Each column is tested with
        // isNull first, so NULL comes back as null; for id and numberendtime this matters because
        // getLong cannot return null. With offset 3, as when these columns follow three others in
        // a joined query, telephone is read from column 4 and ext_headpic from column 30.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // telephone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // code
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // username
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userpass
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nickname
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // clazzid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // realname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // birthday
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // sex
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wechat
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detail
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // membertype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cardnum
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // numberendtime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // logintimes
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastlogintime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lastloginip
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // adduserid
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // addtime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // edituserid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // edittime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // slock
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // className
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // ext_headpic
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing entity in place, for example when it is refreshed from the database,
        // using the same offsets as the constructor call above. Every field is overwritten, and a
        // field is set to null when its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTelephone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUsername(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserpass(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNickname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClazzid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRealname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBirthday(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSex(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWechat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMembertype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCardnum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNumberendtime(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setLogintimes(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastlogintime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLastloginip(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setAdduserid(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAddtime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEdituserid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEdittime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSlock(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setClassName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setExt_headpic(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // After an insert, greenDAO passes the new SQLite row id here. It is stored in the entity
        // so later updates can find the row, and it is returned as the key. For example, inserting
        // an entity with a null id that lands in row 12 leaves getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserInfo entity) {
        // Gives the entity's id as its key. The result is null for a null entity, or for an entity
        // whose id was never set and that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this calls the entity directly, so callers must not pass null. A true
        // result means the entity already carries an id, which greenDAO's save uses to pick update
        // over insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO, which match rows through the _id primary
        // key.
        return true;
    }
    
}
