/*
 * Maps Newsdetail objects to rows of the SQLite table NEWSDETAIL for greenDAO's AbstractDao, which
 * calls the overrides here to write, read and key entities. Properties describes 50 columns by
 * ordinal, and createTable declares them in that same order. bindValues writes field n into
 * statement parameter n+1, and both readEntity methods read field n from cursor column offset+n.
 * Because everything depends on that shared ordering, a field added, removed or moved must change
 * Properties, the CREATE TABLE list, both bindValues bodies, the constructor call and the setter
 * list together.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.Newsdetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Typed by entity and key: Long is the type that getKey, readKey and updateKeyAfterInsert hand
 * back, and AbstractDao uses it to find, delete and cache entities by id. The base class reaches
 * this table's columns through the overrides below, so a change to the column mapping only works
 * if every override agrees with it.
 */
public class NewsdetailDao extends AbstractDao<Newsdetail, Long> {

    /**
     * Table name exposed for raw SQL and queries. createTable and dropTable repeat it as their own
     * quoted literals, so renaming the table means changing all three strings.
     */
    public static final String TABLENAME = "NEWSDETAIL";

    
    
    /**
     * Column metadata: each Property carries its ordinal, Java type, field name, primary-key flag
     * and column name. The ordinal is the 0-based cursor column that readEntity reads and is one
     * less than the 1-based parameter index used in bindValues. For example, Title has ordinal 1,
     * is read from offset + 1 and is bound at index 2. Long properties sit in INTEGER columns and
     * String properties in TEXT columns. Queries name these constants to build conditions and
     * orderings.
     */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true. Its column is _id rather than
         * the upper-cased field name. Its Long type lets null stand for an entity that has no row
         * id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Picurl = new Property(2, String.class, "picurl", false, "PICURL");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        /**
         * Ids and counters such as this one are Long rather than long, so a missing value
         * round-trips as SQL NULL instead of turning into a number.
         */
        public final static Property Authorid = new Property(4, Long.class, "authorid", false, "AUTHORID");
        public final static Property Tag = new Property(5, String.class, "tag", false, "TAG");
        public final static Property Keylist = new Property(6, String.class, "keylist", false, "KEYLIST");
        public final static Property Origin = new Property(7, String.class, "origin", false, "ORIGIN");
        public final static Property Originurl = new Property(8, String.class, "originurl", false, "ORIGINURL");
        public final static Property Sectionid = new Property(9, Long.class, "sectionid", false, "SECTIONID");
        public final static Property Sectionname = new Property(10, String.class, "sectionname", false, "SECTIONNAME");
        public final static Property Summary = new Property(11, String.class, "summary", false, "SUMMARY");
        public final static Property Topicid = new Property(12, Long.class, "topicid", false, "TOPICID");
        public final static Property Groupid = new Property(13, Long.class, "groupid", false, "GROUPID");
        public final static Property Titleother = new Property(14, String.class, "titleother", false, "TITLEOTHER");
        public final static Property Newstype = new Property(15, String.class, "newstype", false, "NEWSTYPE");
        public final static Property Showtype = new Property(16, String.class, "showtype", false, "SHOWTYPE");
        /**
         * Every other column name is the field name upper-cased (ext_shareurl becomes
         * EXT_SHAREURL). orderType is the one field whose camel-case hump becomes an underscore,
         * so raw SQL must write ORDER_TYPE, not ORDERTYPE.
         */
        public final static Property OrderType = new Property(17, String.class, "orderType", false, "ORDER_TYPE");
        /**
         * Is-prefixed properties are Strings stored as TEXT. Nothing in this class converts them
         * to booleans, so whatever text the entity holds is stored and read back unchanged.
         */
        public final static Property Isstick = new Property(18, String.class, "isstick", false, "ISSTICK");
        public final static Property Isspecial = new Property(19, String.class, "isspecial", false, "ISSPECIAL");
        public final static Property Ismember = new Property(20, String.class, "ismember", false, "ISMEMBER");
        public final static Property Isadvertise = new Property(21, String.class, "isadvertise", false, "ISADVERTISE");
        public final static Property Issendmsg = new Property(22, String.class, "issendmsg", false, "ISSENDMSG");
        public final static Property Isreplay = new Property(23, String.class, "isreplay", false, "ISREPLAY");
        public final static Property Replay = new Property(24, Long.class, "replay", false, "REPLAY");
        public final static Property Praise = new Property(25, Long.class, "praise", false, "PRAISE");
        public final static Property Viewcount = new Property(26, Long.class, "viewcount", false, "VIEWCOUNT");
        public final static Property Collectcount = new Property(27, Long.class, "collectcount", false, "COLLECTCOUNT");
        public final static Property Templateid = new Property(28, Long.class, "templateid", false, "TEMPLATEID");
        public final static Property Noweditid = new Property(29, Long.class, "noweditid", false, "NOWEDITID");
        public final static Property Noweditname = new Property(30, String.class, "noweditname", false, "NOWEDITNAME");
        public final static Property Editlocktime = new Property(31, String.class, "editlocktime", false, "EDITLOCKTIME");
        public final static Property Editer = new Property(32, String.class, "editer", false, "EDITER");
        public final static Property Editername = new Property(33, String.class, "editername", false, "EDITERNAME");
        public final static Property Dutyedit = new Property(34, String.class, "dutyedit", false, "DUTYEDIT");
        /**
         * publishtime is a Long in an INTEGER column. This class stores and reads the number
         * without interpreting it.
         */
        public final static Property Publishtime = new Property(35, Long.class, "publishtime", false, "PUBLISHTIME");
        public final static Property Status = new Property(36, String.class, "status", false, "STATUS");
        public final static Property Addtime = new Property(37, Long.class, "addtime", false, "ADDTIME");
        public final static Property Edittime = new Property(38, Long.class, "edittime", false, "EDITTIME");
        public final static Property Edittimeuser = new Property(39, String.class, "edittimeuser", false, "EDITTIMEUSER");
        public final static Property Slock = new Property(40, String.class, "slock", false, "SLOCK");
        public final static Property Iorder = new Property(41, Long.class, "iorder", false, "IORDER");
        public final static Property Subtitle = new Property(42, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Livingstatus = new Property(43, String.class, "livingstatus", false, "LIVINGSTATUS");
        public final static Property Linkurl = new Property(44, String.class, "linkurl", false, "LINKURL");
        public final static Property Isshare = new Property(45, String.class, "isshare", false, "ISSHARE");
        public final static Property Detail = new Property(46, String.class, "detail", false, "DETAIL");
        public final static Property Ext_shareurl = new Property(47, String.class, "ext_shareurl", false, "EXT_SHAREURL");
        public final static Property Ext_sharepic = new Property(48, String.class, "ext_sharepic", false, "EXT_SHAREPIC");
        /**
         * This is the highest ordinal, 49, matching bind index 50 and the 50th constructor
         * argument. A new field would take ordinal 50 and bind index 51.
         */
        public final static Property Collected = new Property(49, String.class, "collected", false, "COLLECTED");
    }

    /**
     * Builds the DAO from a DaoConfig alone, which supplies the table, column and key information
     * the base class works with; no session is attached.
     */
    public NewsdetailDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes the DaoSession on to AbstractDao along with
     * the config.
     */
    public NewsdetailDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix ends in a space, so the statement reads CREATE TABLE
        // IF NOT EXISTS "NEWSDETAIL" (...). With false, SQLite rejects the statement when the
        // table already exists, so false suits only a database known to lack the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declares the columns in ordinal order. Declaring _id as INTEGER PRIMARY KEY makes it an
        // alias for the SQLite row id. That is why an insert with an unbound id gets a fresh
        // value, and why updateKeyAfterInsert may copy rowId straight into the entity. No column
        // carries NOT NULL, so the nulls that bindValues leaves unbound are stored as NULL. The
        // pieces are joined with + and executed as one statement.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWSDETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PICURL\" TEXT," + // 2: picurl
                "\"AUTHOR\" TEXT," + // 3: author
                "\"AUTHORID\" INTEGER," + // 4: authorid
                "\"TAG\" TEXT," + // 5: tag
                "\"KEYLIST\" TEXT," + // 6: keylist
                "\"ORIGIN\" TEXT," + // 7: origin
                "\"ORIGINURL\" TEXT," + // 8: originurl
                "\"SECTIONID\" INTEGER," + // 9: sectionid
                "\"SECTIONNAME\" TEXT," + // 10: sectionname
                "\"SUMMARY\" TEXT," + // 11: summary
                "\"TOPICID\" INTEGER," + // 12: topicid
                "\"GROUPID\" INTEGER," + // 13: groupid
                "\"TITLEOTHER\" TEXT," + // 14: titleother
                "\"NEWSTYPE\" TEXT," + // 15: newstype
                "\"SHOWTYPE\" TEXT," + // 16: showtype
                "\"ORDER_TYPE\" TEXT," + // 17: orderType
                "\"ISSTICK\" TEXT," + // 18: isstick
                "\"ISSPECIAL\" TEXT," + // 19: isspecial
                "\"ISMEMBER\" TEXT," + // 20: ismember
                "\"ISADVERTISE\" TEXT," + // 21: isadvertise
                "\"ISSENDMSG\" TEXT," + // 22: issendmsg
                "\"ISREPLAY\" TEXT," + // 23: isreplay
                "\"REPLAY\" INTEGER," + // 24: replay
                "\"PRAISE\" INTEGER," + // 25: praise
                "\"VIEWCOUNT\" INTEGER," + // 26: viewcount
                "\"COLLECTCOUNT\" INTEGER," + // 27: collectcount
                "\"TEMPLATEID\" INTEGER," + // 28: templateid
                "\"NOWEDITID\" INTEGER," + // 29: noweditid
                "\"NOWEDITNAME\" TEXT," + // 30: noweditname
                "\"EDITLOCKTIME\" TEXT," + // 31: editlocktime
                "\"EDITER\" TEXT," + // 32: editer
                "\"EDITERNAME\" TEXT," + // 33: editername
                "\"DUTYEDIT\" TEXT," + // 34: dutyedit
                "\"PUBLISHTIME\" INTEGER," + // 35: publishtime
                "\"STATUS\" TEXT," + // 36: status
                "\"ADDTIME\" INTEGER," + // 37: addtime
                "\"EDITTIME\" INTEGER," + // 38: edittime
                "\"EDITTIMEUSER\" TEXT," + // 39: edittimeuser
                "\"SLOCK\" TEXT," + // 40: slock
                "\"IORDER\" INTEGER," + // 41: iorder
                "\"SUBTITLE\" TEXT," + // 42: subtitle
                "\"LIVINGSTATUS\" TEXT," + // 43: livingstatus
                "\"LINKURL\" TEXT," + // 44: linkurl
                "\"ISSHARE\" TEXT," + // 45: isshare
                "\"DETAIL\" TEXT," + // 46: detail
                "\"EXT_SHAREURL\" TEXT," + // 47: ext_shareurl
                "\"EXT_SHAREPIC\" TEXT," + // 48: ext_sharepic
                "\"COLLECTED\" TEXT);"); // 49: collected
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, which turns dropping a missing table into a no-op. Without it,
        // for example DROP TABLE "NEWSDETAIL" on a fresh database, SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWSDETAIL\"";
        // Runs at once: every stored Newsdetail row goes with the table, and createTable must run
        // before this DAO touches the table again.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Newsdetail entity) {
        // Copies an entity's fields into a statement's parameters. Statements can be reused across
        // entities, and a null field below leaves its parameter untouched, so old values must be
        // wiped first. Example: entity A with title "x" is bound, then entity B with a null title.
        // Without this call, B would be written with title "x" instead of NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and because _id is an INTEGER PRIMARY KEY, SQLite
        // then picks the row id on insert. A set id targets that exact row.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings bind as text at ordinal + 1: title has ordinal 1 and goes to parameter 2.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(3, picurl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        // bindLong takes a primitive long, so the null check also keeps a missing authorid from
        // throwing a NullPointerException on unboxing. A null value simply stays SQL NULL.
        Long authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindLong(5, authorid);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String keylist = entity.getKeylist();
        if (keylist != null) {
            stmt.bindString(7, keylist);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(8, origin);
        }
 
        String originurl = entity.getOriginurl();
        if (originurl != null) {
            stmt.bindString(9, originurl);
        }
 
        // sectionid (ordinal 9) goes to parameter 10. The gap of one between ordinal and index
        // holds for every field down to collected.
        Long sectionid = entity.getSectionid();
        if (sectionid != null) {
            stmt.bindLong(10, sectionid);
        }
 
        String sectionname = entity.getSectionname();
        if (sectionname != null) {
            stmt.bindString(11, sectionname);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
 
        Long topicid = entity.getTopicid();
        if (topicid != null) {
            stmt.bindLong(13, topicid);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(14, groupid);
        }
 
        String titleother = entity.getTitleother();
        if (titleother != null) {
            stmt.bindString(15, titleother);
        }
 
        String newstype = entity.getNewstype();
        if (newstype != null) {
            stmt.bindString(16, newstype);
        }
 
        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(17, showtype);
        }
 
        // orderType binds at 18, the parameter for column ORDER_TYPE, ordinal 17.
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(18, orderType);
        }
 
        String isstick = entity.getIsstick();
        if (isstick != null) {
            stmt.bindString(19, isstick);
        }
 
        String isspecial = entity.getIsspecial();
        if (isspecial != null) {
            stmt.bindString(20, isspecial);
        }
 
        String ismember = entity.getIsmember();
        if (ismember != null) {
            stmt.bindString(21, ismember);
        }
 
        String isadvertise = entity.getIsadvertise();
        if (isadvertise != null) {
            stmt.bindString(22, isadvertise);
        }
 
        String issendmsg = entity.getIssendmsg();
        if (issendmsg != null) {
            stmt.bindString(23, issendmsg);
        }
 
        String isreplay = entity.getIsreplay();
        if (isreplay != null) {
            stmt.bindString(24, isreplay);
        }
 
        Long replay = entity.getReplay();
        if (replay != null) {
            stmt.bindLong(25, replay);
        }
 
        Long praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(26, praise);
        }
 
        // viewcount is stored as given. Nothing here increments, bounds or checks it, so a
        // negative count is written as is.
        Long viewcount = entity.getViewcount();
        if (viewcount != null) {
            stmt.bindLong(27, viewcount);
        }
 
        Long collectcount = entity.getCollectcount();
        if (collectcount != null) {
            stmt.bindLong(28, collectcount);
        }
 
        Long templateid = entity.getTemplateid();
        if (templateid != null) {
            stmt.bindLong(29, templateid);
        }
 
        Long noweditid = entity.getNoweditid();
        if (noweditid != null) {
            stmt.bindLong(30, noweditid);
        }
 
        // noweditid (Long, parameter 30) and noweditname (String, parameter 31) are separate
        // columns, and nothing here keeps them consistent with each other.
        String noweditname = entity.getNoweditname();
        if (noweditname != null) {
            stmt.bindString(31, noweditname);
        }
 
        String editlocktime = entity.getEditlocktime();
        if (editlocktime != null) {
            stmt.bindString(32, editlocktime);
        }
 
        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(33, editer);
        }
 
        String editername = entity.getEditername();
        if (editername != null) {
            stmt.bindString(34, editername);
        }
 
        String dutyedit = entity.getDutyedit();
        if (dutyedit != null) {
            stmt.bindString(35, dutyedit);
        }
 
        // publishtime, addtime and edittime are Longs written to INTEGER columns unchanged, while
        // editlocktime is a String in a TEXT column. These similarly named fields therefore do not
        // share one storage type.
        Long publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindLong(36, publishtime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(37, status);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(38, addtime);
        }
 
        Long edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindLong(39, edittime);
        }
 
        String edittimeuser = entity.getEdittimeuser();
        if (edittimeuser != null) {
            stmt.bindString(40, edittimeuser);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(41, slock);
        }
 
        Long iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(42, iorder);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(43, subtitle);
        }
 
        String livingstatus = entity.getLivingstatus();
        if (livingstatus != null) {
            stmt.bindString(44, livingstatus);
        }
 
        String linkurl = entity.getLinkurl();
        if (linkurl != null) {
            stmt.bindString(45, linkurl);
        }
 
        String isshare = entity.getIsshare();
        if (isshare != null) {
            stmt.bindString(46, isshare);
        }
 
        // detail is bound whole like the other strings. The schema sets no length on TEXT, so long
        // values are stored complete within SQLite's own limits.
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(47, detail);
        }
 
        String ext_shareurl = entity.getExt_shareurl();
        if (ext_shareurl != null) {
            stmt.bindString(48, ext_shareurl);
        }
 
        String ext_sharepic = entity.getExt_sharepic();
        if (ext_sharepic != null) {
            stmt.bindString(49, ext_sharepic);
        }
 
        // Parameter 50 is the last one and matches the 50th column declared in createTable.
        String collected = entity.getCollected();
        if (collected != null) {
            stmt.bindString(50, collected);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Newsdetail entity) {
        // Mirrors the SQLiteStatement overload for greenDAO's DatabaseStatement wrapper, including
        // the clear-then-bind-non-null rule. The two bodies must stay identical; changing an index
        // in only one would make rows written through the two statement types disagree.
        stmt.clearBindings();
 
        // Parameter 1 again holds the key, so the rule that a NULL _id gets a fresh row id applies
        // here too.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(3, picurl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }
 
        Long authorid = entity.getAuthorid();
        if (authorid != null) {
            stmt.bindLong(5, authorid);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(6, tag);
        }
 
        String keylist = entity.getKeylist();
        if (keylist != null) {
            stmt.bindString(7, keylist);
        }
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(8, origin);
        }
 
        String originurl = entity.getOriginurl();
        if (originurl != null) {
            stmt.bindString(9, originurl);
        }
 
        // Long fields use bindLong and String fields use bindString, matching the INTEGER and TEXT
        // column types in createTable.
        Long sectionid = entity.getSectionid();
        if (sectionid != null) {
            stmt.bindLong(10, sectionid);
        }
 
        String sectionname = entity.getSectionname();
        if (sectionname != null) {
            stmt.bindString(11, sectionname);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
 
        Long topicid = entity.getTopicid();
        if (topicid != null) {
            stmt.bindLong(13, topicid);
        }
 
        Long groupid = entity.getGroupid();
        if (groupid != null) {
            stmt.bindLong(14, groupid);
        }
 
        String titleother = entity.getTitleother();
        if (titleother != null) {
            stmt.bindString(15, titleother);
        }
 
        String newstype = entity.getNewstype();
        if (newstype != null) {
            stmt.bindString(16, newstype);
        }
 
        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(17, showtype);
        }
 
        String orderType = entity.getOrderType();
        if (orderType != null) {
            stmt.bindString(18, orderType);
        }
 
        String isstick = entity.getIsstick();
        if (isstick != null) {
            stmt.bindString(19, isstick);
        }
 
        String isspecial = entity.getIsspecial();
        if (isspecial != null) {
            stmt.bindString(20, isspecial);
        }
 
        String ismember = entity.getIsmember();
        if (ismember != null) {
            stmt.bindString(21, ismember);
        }
 
        String isadvertise = entity.getIsadvertise();
        if (isadvertise != null) {
            stmt.bindString(22, isadvertise);
        }
 
        String issendmsg = entity.getIssendmsg();
        if (issendmsg != null) {
            stmt.bindString(23, issendmsg);
        }
 
        String isreplay = entity.getIsreplay();
        if (isreplay != null) {
            stmt.bindString(24, isreplay);
        }
 
        // replay is a Long counter bound at 25, while isreplay just above is a String bound at 24.
        // The similar names map to different column types.
        Long replay = entity.getReplay();
        if (replay != null) {
            stmt.bindLong(25, replay);
        }
 
        Long praise = entity.getPraise();
        if (praise != null) {
            stmt.bindLong(26, praise);
        }
 
        Long viewcount = entity.getViewcount();
        if (viewcount != null) {
            stmt.bindLong(27, viewcount);
        }
 
        Long collectcount = entity.getCollectcount();
        if (collectcount != null) {
            stmt.bindLong(28, collectcount);
        }
 
        Long templateid = entity.getTemplateid();
        if (templateid != null) {
            stmt.bindLong(29, templateid);
        }
 
        Long noweditid = entity.getNoweditid();
        if (noweditid != null) {
            stmt.bindLong(30, noweditid);
        }
 
        String noweditname = entity.getNoweditname();
        if (noweditname != null) {
            stmt.bindString(31, noweditname);
        }
 
        String editlocktime = entity.getEditlocktime();
        if (editlocktime != null) {
            stmt.bindString(32, editlocktime);
        }
 
        String editer = entity.getEditer();
        if (editer != null) {
            stmt.bindString(33, editer);
        }
 
        String editername = entity.getEditername();
        if (editername != null) {
            stmt.bindString(34, editername);
        }
 
        String dutyedit = entity.getDutyedit();
        if (dutyedit != null) {
            stmt.bindString(35, dutyedit);
        }
 
        Long publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindLong(36, publishtime);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(37, status);
        }
 
        // addtime binds at 38 and edittime at 39. Both stay NULL when the entity has no value, so
        // readers must expect null for these fields.
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(38, addtime);
        }
 
        Long edittime = entity.getEdittime();
        if (edittime != null) {
            stmt.bindLong(39, edittime);
        }
 
        String edittimeuser = entity.getEdittimeuser();
        if (edittimeuser != null) {
            stmt.bindString(40, edittimeuser);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(41, slock);
        }
 
        // iorder (ordinal 41) binds at 42 and is NULL for any entity that never set it.
        Long iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(42, iorder);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(43, subtitle);
        }
 
        String livingstatus = entity.getLivingstatus();
        if (livingstatus != null) {
            stmt.bindString(44, livingstatus);
        }
 
        String linkurl = entity.getLinkurl();
        if (linkurl != null) {
            stmt.bindString(45, linkurl);
        }
 
        String isshare = entity.getIsshare();
        if (isshare != null) {
            stmt.bindString(46, isshare);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(47, detail);
        }
 
        String ext_shareurl = entity.getExt_shareurl();
        if (ext_shareurl != null) {
            stmt.bindString(48, ext_shareurl);
        }
 
        String ext_sharepic = entity.getExt_sharepic();
        if (ext_sharepic != null) {
            stmt.bindString(49, ext_sharepic);
        }
 
        // Ends at parameter 50, like the other overload; any new column's binding must come after
        // this one, in both methods.
        String collected = entity.getCollected();
        if (collected != null) {
            stmt.bindString(50, collected);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. offset is where this entity's columns start in the cursor: 0
        // for a plain query on this table, larger when other columns come first. For example,
        // offset 5 reads _id from column 5. A NULL _id gives null rather than whatever getLong
        // reports for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Newsdetail readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the 50-argument constructor, whose parameter order must
        // follow the ordinals. Passing columns in another order would quietly shift values into
        // the wrong fields when types match, for example by swapping title and picurl. Each isNull
        // test keeps SQL NULL as Java null, so a row with PRAISE NULL yields praise null rather
        // than a number.
        Newsdetail entity = new Newsdetail(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // authorid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // keylist
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // origin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // originurl
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sectionid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sectionname
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // summary
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // topicid
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // groupid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // titleother
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // newstype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // showtype
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // orderType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // isstick
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // isspecial
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ismember
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isadvertise
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // issendmsg
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // isreplay
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // replay
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // praise
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // viewcount
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // collectcount
            cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28), // templateid
            cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29), // noweditid
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // noweditname
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // editlocktime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // editer
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // editername
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // dutyedit
            cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35), // publishtime
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // status
            cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37), // addtime
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // edittime
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // edittimeuser
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // slock
            cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41), // iorder
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // subtitle
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // livingstatus
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // linkurl
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // isshare
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // detail
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // ext_shareurl
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // ext_sharepic
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49) // collected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Newsdetail entity, int offset) {
        // Overwrites an existing instance instead of creating one, for example when an entity is
        // refreshed from its row. All 50 setters run, so fields whose columns are NULL are reset
        // to null rather than keeping their in-memory values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthorid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setKeylist(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrigin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOriginurl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSectionid(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSectionname(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSummary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopicid(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setGroupid(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setTitleother(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNewstype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShowtype(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setOrderType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setIsstick(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsspecial(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIsmember(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIsadvertise(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIssendmsg(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsreplay(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // Column offset + 24 holds replay; with offset 3, for example, it is read from cursor
        // column 27.
        entity.setReplay(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setPraise(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setViewcount(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setCollectcount(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setTemplateid(cursor.isNull(offset + 28) ? null : cursor.getLong(offset + 28));
        entity.setNoweditid(cursor.isNull(offset + 29) ? null : cursor.getLong(offset + 29));
        entity.setNoweditname(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setEditlocktime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setEditer(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setEditername(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDutyedit(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setPublishtime(cursor.isNull(offset + 35) ? null : cursor.getLong(offset + 35));
        entity.setStatus(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setAddtime(cursor.isNull(offset + 37) ? null : cursor.getLong(offset + 37));
        entity.setEdittime(cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38));
        entity.setEdittimeuser(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setSlock(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setIorder(cursor.isNull(offset + 41) ? null : cursor.getLong(offset + 41));
        entity.setSubtitle(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setLivingstatus(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setLinkurl(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setIsshare(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setDetail(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setExt_shareurl(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setExt_sharepic(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        // The last setter reads offset + 49, so the cursor must hold at least offset + 50 columns.
        entity.setCollected(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Newsdetail entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Because _id aliases the row id,
        // writing it into the entity makes the in-memory key match the stored row. For example,
        // inserting an entity with a null id into a table whose largest _id is 41 normally yields
        // rowId 42, and getId() then returns 42. The boxed value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Newsdetail entity) {
        // Accepts a null entity and answers null. Otherwise it returns the id held in the entity,
        // which is itself null before the entity gets a key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(Newsdetail entity) {
        // Unlike getKey, this dereferences entity directly, so the argument must be non-null. Only
        // null counts as missing: an id of 0 or a negative id still counts as a key for this
        // check.
        return entity.getId() != null;
    }

    /**
     * Tells AbstractDao that Newsdetail objects may be changed after construction. The
     * setter-based readEntity and updateKeyAfterInsert both write into existing instances and
     * depend on that.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
