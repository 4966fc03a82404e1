/*
 * Maps LeaderInfo objects to rows of the LEADER_INFO SQLite table and back, as a greenDAO
 * AbstractDao keyed by a Long id stored in the "_id" column. The static createTable and dropTable
 * methods issue the table's DDL, and the instance methods are the callbacks AbstractDao invokes
 * while inserting, updating, loading and refreshing rows. The 28 columns share a single order
 * across Properties, the CREATE TABLE text, both bindValues overloads and both readEntity
 * overloads: a property's ordinal is its cursor column (plus offset) and one less than its
 * statement parameter index. Changing a column in one of these places without the others shifts
 * every later value into the wrong field.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.LeaderInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "LEADER_INFO".
*/
public class LeaderInfoDao extends AbstractDao<LeaderInfo, Long> {

    /**
     * Table name used by greenDAO when it builds SQL; it has to stay equal to the quoted
     * "LEADER_INFO" literal written out by createTable and dropTable.
     */
    public static final String TABLENAME = "LEADER_INFO";

    /**
     * Properties of entity LeaderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes its ordinal, Java type, entity field name, a primary-key flag and
         * the column name. Only Id has the flag set, and its column is "_id" instead of an
         * upper-cased name. Query builders use these constants to refer to columns, so the ordinal
         * has to match the column's position in the DDL.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property Firstletter = new org.greenrobot.greendao.Property(2, String.class, "firstletter", false, "FIRSTLETTER");
        public final static org.greenrobot.greendao.Property Spell = new org.greenrobot.greendao.Property(3, String.class, "spell", false, "SPELL");
        public final static org.greenrobot.greendao.Property Allspell = new org.greenrobot.greendao.Property(4, String.class, "allspell", false, "ALLSPELL");
        public final static org.greenrobot.greendao.Property Duty = new org.greenrobot.greendao.Property(5, String.class, "duty", false, "DUTY");
        public final static org.greenrobot.greendao.Property Picurl = new org.greenrobot.greendao.Property(6, String.class, "picurl", false, "PICURL");
        public final static org.greenrobot.greendao.Property Nativeplace = new org.greenrobot.greendao.Property(7, String.class, "nativeplace", false, "NATIVEPLACE");
        public final static org.greenrobot.greendao.Property Nation = new org.greenrobot.greendao.Property(8, String.class, "nation", false, "NATION");
        public final static org.greenrobot.greendao.Property Birthday = new org.greenrobot.greendao.Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static org.greenrobot.greendao.Property Joinpartytime = new org.greenrobot.greendao.Property(10, String.class, "joinpartytime", false, "JOINPARTYTIME");
        public final static org.greenrobot.greendao.Property School = new org.greenrobot.greendao.Property(11, String.class, "school", false, "SCHOOL");
        public final static org.greenrobot.greendao.Property Education = new org.greenrobot.greendao.Property(12, String.class, "education", false, "EDUCATION");
        public final static org.greenrobot.greendao.Property Jobtime = new org.greenrobot.greendao.Property(13, String.class, "jobtime", false, "JOBTIME");
        public final static org.greenrobot.greendao.Property Detail = new org.greenrobot.greendao.Property(14, String.class, "detail", false, "DETAIL");
        public final static org.greenrobot.greendao.Property Dividework = new org.greenrobot.greendao.Property(15, String.class, "dividework", false, "DIVIDEWORK");
        /**
         * Long-typed properties such as this one map to INTEGER columns; they are written with
         * bindLong and read with getLong, while String properties map to TEXT.
         */
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(16, Long.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Newscount = new org.greenrobot.greendao.Property(17, Long.class, "newscount", false, "NEWSCOUNT");
        public final static org.greenrobot.greendao.Property Edituser = new org.greenrobot.greendao.Property(18, String.class, "edituser", false, "EDITUSER");
        public final static org.greenrobot.greendao.Property Addtime = new org.greenrobot.greendao.Property(19, Long.class, "addtime", false, "ADDTIME");
        public final static org.greenrobot.greendao.Property Edittime = new org.greenrobot.greendao.Property(20, Long.class, "edittime", false, "EDITTIME");
        public final static org.greenrobot.greendao.Property Slock = new org.greenrobot.greendao.Property(21, String.class, "slock", false, "SLOCK");
        public final static org.greenrobot.greendao.Property Iorder = new org.greenrobot.greendao.Property(22, Long.class, "iorder", false, "IORDER");
        public final static org.greenrobot.greendao.Property Officialposition = new org.greenrobot.greendao.Property(23, String.class, "officialposition", false, "OFFICIALPOSITION");
        /**
         * The camel-case field positionTitle is stored under the column POSITION_TITLE with an
         * underscore, the same way emailUrl below becomes EMAIL_URL.
         */
        public final static org.greenrobot.greendao.Property PositionTitle = new org.greenrobot.greendao.Property(24, String.class, "positionTitle", false, "POSITION_TITLE");
        public final static org.greenrobot.greendao.Property EmailUrl = new org.greenrobot.greendao.Property(25, String.class, "emailUrl", false, "EMAIL_URL");
        public final static org.greenrobot.greendao.Property Semail = new org.greenrobot.greendao.Property(26, String.class, "semail", false, "SEMAIL");
        public final static org.greenrobot.greendao.Property Smessage = new org.greenrobot.greendao.Property(27, String.class, "smessage", false, "SMESSAGE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession attached.
     */
    public LeaderInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as above but also hands the owning DaoSession to AbstractDao.
     */
    public LeaderInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "LEADER_INFO"
        // (...), so it can run on every start without failing on a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid.
        // If an insert leaves it NULL, SQLite assigns the next rowid, and updateKeyAfterInsert
        // later copies that value back into the entity. No other column carries a NOT NULL or
        // default clause, so every other field can be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LEADER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FIRSTLETTER\" TEXT," + // 2: firstletter
                "\"SPELL\" TEXT," + // 3: spell
                "\"ALLSPELL\" TEXT," + // 4: allspell
                "\"DUTY\" TEXT," + // 5: duty
                "\"PICURL\" TEXT," + // 6: picurl
                "\"NATIVEPLACE\" TEXT," + // 7: nativeplace
                "\"NATION\" TEXT," + // 8: nation
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"JOINPARTYTIME\" TEXT," + // 10: joinpartytime
                "\"SCHOOL\" TEXT," + // 11: school
                "\"EDUCATION\" TEXT," + // 12: education
                "\"JOBTIME\" TEXT," + // 13: jobtime
                "\"DETAIL\" TEXT," + // 14: detail
                "\"DIVIDEWORK\" TEXT," + // 15: dividework
                "\"STATUS\" INTEGER," + // 16: status
                "\"NEWSCOUNT\" INTEGER," + // 17: newscount
                "\"EDITUSER\" TEXT," + // 18: edituser
                "\"ADDTIME\" INTEGER," + // 19: addtime
                "\"EDITTIME\" INTEGER," + // 20: edittime
                "\"SLOCK\" TEXT," + // 21: slock
                "\"IORDER\" INTEGER," + // 22: iorder
                "\"OFFICIALPOSITION\" TEXT," + // 23: officialposition
                "\"POSITION_TITLE\" TEXT," + // 24: positionTitle
                "\"EMAIL_URL\" TEXT," + // 25: emailUrl
                "\"SEMAIL\" TEXT," + // 26: semail
                "\"SMESSAGE\" TEXT);"); // 27: smessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, the statement reads DROP TABLE IF EXISTS "LEADER_INFO", and dropping
        // a table that was never created is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEADER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LeaderInfo entity) {
        // Prepared statements get reused from one entity to the next, so parameters left over from
        // the previous entity are cleared first. Without this, a field that is null on this entity
        // would silently keep the earlier entity's value, because the null checks below skip
        // binding it.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays unbound and so goes in as NULL, which lets SQLite
        // pick the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are numbered from 1, so every index here is the property ordinal
            // plus one: Id has ordinal 0 and binds to 1, Name has ordinal 1 and binds to 2, and so
            // on.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String firstletter = entity.getFirstletter();
        if (firstletter != null) {
            stmt.bindString(3, firstletter);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(4, spell);
        }
 
        String allspell = entity.getAllspell();
        if (allspell != null) {
            stmt.bindString(5, allspell);
        }
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(6, duty);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(7, picurl);
        }
 
        String nativeplace = entity.getNativeplace();
        if (nativeplace != null) {
            stmt.bindString(8, nativeplace);
        }
 
        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(9, nation);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String joinpartytime = entity.getJoinpartytime();
        if (joinpartytime != null) {
            stmt.bindString(11, joinpartytime);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(12, school);
        }
 
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(13, education);
        }
 
        String jobtime = entity.getJobtime();
        if (jobtime != null) {
            stmt.bindString(14, jobtime);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String dividework = entity.getDividework();
        if (dividework != null) {
            stmt.bindString(16, dividework);
        }
 
        // The null check runs before bindLong because auto-unboxing a null Long would throw a
        // NullPointerException. A null status therefore ends up as a NULL column rather than 0.
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
 
        Long newscount = entity.getNewscount();
        if (newscount != null) {
            stmt.bindLong(18, newscount);
        }
 
        String edituser = entity.getEdituser();
        if (edituser != null) {
            stmt.bindString(19, edituser);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(20, addtime);
        }
 
        Long edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindLong(21, edittime);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(22, slock);
        }
 
        Long iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(23, iorder);
        }
 
        String officialposition = entity.getOfficialposition();
        if (officialposition != null) {
            stmt.bindString(24, officialposition);
        }
 
        String positionTitle = entity.getPositionTitle();
        if (positionTitle != null) {
            stmt.bindString(25, positionTitle);
        }
 
        String emailUrl = entity.getEmailUrl();
        if (emailUrl != null) {
            stmt.bindString(26, emailUrl);
        }
 
        String semail = entity.getSemail();
        if (semail != null) {
            stmt.bindString(27, semail);
        }
 
        String smessage = entity.getSmessage();
        if (smessage != null) {
            // Smessage has ordinal 27, which makes parameter 28 the last placeholder; the
            // statement AbstractDao prepares for this table has to carry exactly 28 parameters in
            // column order.
            stmt.bindString(28, smessage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LeaderInfo entity) {
        // Does the same work as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. The two overloads must bind identical indexes, or rows will differ
        // depending on which statement type AbstractDao hands in.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String firstletter = entity.getFirstletter();
        if (firstletter != null) {
            stmt.bindString(3, firstletter);
        }
 
        String spell = entity.getSpell();
        if (spell != null) {
            stmt.bindString(4, spell);
        }
 
        String allspell = entity.getAllspell();
        if (allspell != null) {
            stmt.bindString(5, allspell);
        }
 
        String duty = entity.getDuty();
        if (duty != null) {
            stmt.bindString(6, duty);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(7, picurl);
        }
 
        String nativeplace = entity.getNativeplace();
        if (nativeplace != null) {
            stmt.bindString(8, nativeplace);
        }
 
        String nation = entity.getNation();
        if (nation != null) {
            stmt.bindString(9, nation);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String joinpartytime = entity.getJoinpartytime();
        if (joinpartytime != null) {
            stmt.bindString(11, joinpartytime);
        }
 
        String school = entity.getSchool();
        if (school != null) {
            stmt.bindString(12, school);
        }
 
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(13, education);
        }
 
        String jobtime = entity.getJobtime();
        if (jobtime != null) {
            stmt.bindString(14, jobtime);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(15, detail);
        }
 
        String dividework = entity.getDividework();
        if (dividework != null) {
            stmt.bindString(16, dividework);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(17, status);
        }
 
        Long newscount = entity.getNewscount();
        if (newscount != null) {
            stmt.bindLong(18, newscount);
        }
 
        String edituser = entity.getEdituser();
        if (edituser != null) {
            stmt.bindString(19, edituser);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(20, addtime);
        }
 
        Long edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindLong(21, edittime);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(22, slock);
        }
 
        Long iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(23, iorder);
        }
 
        String officialposition = entity.getOfficialposition();
        if (officialposition != null) {
            stmt.bindString(24, officialposition);
        }
 
        String positionTitle = entity.getPositionTitle();
        if (positionTitle != null) {
            stmt.bindString(25, positionTitle);
        }
 
        String emailUrl = entity.getEmailUrl();
        if (emailUrl != null) {
            stmt.bindString(26, emailUrl);
        }
 
        String semail = entity.getSemail();
        if (semail != null) {
            stmt.bindString(27, semail);
        }
 
        String smessage = entity.getSmessage();
        if (smessage != null) {
            stmt.bindString(28, smessage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns begin in the cursor; it
        // is 0 for a plain query and larger when other columns come first, as in a joined query. A
        // NULL _id is returned as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LeaderInfo readEntity(Cursor cursor, int offset) {
        // Arguments go to the LeaderInfo constructor in column order, and each one comes from
        // cursor column offset plus its ordinal. With offset 0, name is read from column 1 and
        // smessage from column 27; with offset 5, they come from 6 and 32. Every read is checked
        // with isNull first, so SQL NULL becomes a Java null rather than the 0 or default that
        // getLong or getString would return.
        LeaderInfo entity = new LeaderInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // firstletter
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // spell
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // allspell
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // duty
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // picurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // nativeplace
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nation
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // joinpartytime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // school
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // education
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // jobtime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // detail
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // dividework
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // newscount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // edituser
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // addtime
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // edittime
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // slock
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // iorder
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // officialposition
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // positionTitle
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // emailUrl
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // semail
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // smessage
        );
        // Returns a newly built object each time; this method never reuses an existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LeaderInfo entity, int offset) {
        // Fills an existing instance instead of making a new one, so it can refresh an object the
        // caller already holds. Every field is overwritten, including with null when the column is
        // NULL, and stale values do not survive a reload. The column mapping here must match the
        // constructor overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirstletter(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSpell(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAllspell(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuty(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNativeplace(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJoinpartytime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSchool(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEducation(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setJobtime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDetail(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDividework(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setNewscount(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setEdituser(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setAddtime(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setEdittime(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setSlock(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIorder(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setOfficialposition(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setPositionTitle(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEmailUrl(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSemail(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSmessage(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LeaderInfo entity, long rowId) {
        // Runs after an insert and copies the row id SQLite reports into the entity. Because _id
        // aliases the rowid, this is also the primary key: if an insert with a null id gets row
        // 42, the entity's id becomes 42 and later updates and deletes can locate it.
        entity.setId(rowId);
        // The same id is returned boxed, giving AbstractDao a key for its identity handling.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LeaderInfo entity) {
        // A null entity gives a null key instead of throwing, and an entity that has not been
        // inserted yet also gives null, because its id is still unset.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LeaderInfo entity) {
        // Unlike getKey, this reads the id straight from the entity, so the entity must not be
        // null. It returns false for an object whose id has not been assigned yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao's update operations act on LeaderInfo rows; the table
        // has an ordinary primary key, so rows can be matched by id.
        return true;
    }
    
}
