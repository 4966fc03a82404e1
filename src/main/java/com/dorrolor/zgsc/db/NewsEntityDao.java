/*
 * Maps NewsEntity objects to rows of the SQLite table NEWS_ENTITY through greenDAO's AbstractDao,
 * keyed by a Long id stored in the "_id" column. createTable and dropTable manage the schema. The
 * two bindValues methods copy an entity's fields into insert or update statement parameters 1 to
 * 32. The readEntity methods rebuild or refill an entity from cursor columns offset+0 to
 * offset+31. The Properties ordinals, the column order in createTable, the bind indices and the
 * cursor offsets all follow one fixed order, so a column change has to be made in every one of
 * these places together.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.NewsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * The base class calls the hooks below to bind, read and key entities; the Long type argument
 * matches the "_id" INTEGER PRIMARY KEY column.
 */
public class NewsEntityDao extends AbstractDao<NewsEntity, Long> {

    /**
     * Holds the same name that the CREATE and DROP statements write out as a literal, so renaming
     * the table means editing those strings as well.
     */
    public static final String TABLENAME = "NEWS_ENTITY";

    /**
     * Describes each column for greenDAO queries. The first argument is the ordinal, which equals
     * the cursor offset used in readEntity and is one less than the bind index used in bindValues.
     * The third is the Java field name and the last is the SQL column name.
     */
    public static class Properties {
        /**
         * The only property whose primary-key flag is true; its column is named "_id" rather than
         * the upper-case field name the other columns use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Picurl = new Property(2, String.class, "picurl", false, "PICURL");
        public final static Property Replay = new Property(3, String.class, "replay", false, "REPLAY");
        public final static Property Praise = new Property(4, String.class, "praise", false, "PRAISE");
        public final static Property Sectionname = new Property(5, String.class, "sectionname", false, "SECTIONNAME");
        public final static Property Summary = new Property(6, String.class, "summary", false, "SUMMARY");
        public final static Property Mid = new Property(7, String.class, "mid", false, "MID");
        public final static Property Subtitle = new Property(8, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Linkurl = new Property(9, String.class, "linkurl", false, "LINKURL");
        public final static Property Newstype = new Property(10, String.class, "newstype", false, "NEWSTYPE");
        public final static Property Showtype = new Property(11, String.class, "showtype", false, "SHOWTYPE");
        public final static Property Author = new Property(12, String.class, "author", false, "AUTHOR");
        public final static Property Tag = new Property(13, String.class, "tag", false, "TAG");
        public final static Property Type = new Property(14, Integer.class, "type", false, "TYPE");
        public final static Property Continuity = new Property(15, Integer.class, "continuity", false, "CONTINUITY");
        /**
         * The five Boolean properties from here to ordinal 20 are stored as INTEGER 0 or 1,
         * because SQLite has no separate boolean type.
         */
        public final static Property IsBigNews = new Property(16, Boolean.class, "isBigNews", false, "IS_BIG_NEWS");
        public final static Property IsRecommendNews = new Property(17, Boolean.class, "isRecommendNews", false, "IS_RECOMMEND_NEWS");
        public final static Property IsHots = new Property(18, Boolean.class, "isHots", false, "IS_HOTS");
        public final static Property IsZhengCeJieDu = new Property(19, Boolean.class, "isZhengCeJieDu", false, "IS_ZHENG_CE_JIE_DU");
        public final static Property IsZhengCeFaBu = new Property(20, Boolean.class, "isZhengCeFaBu", false, "IS_ZHENG_CE_FA_BU");
        public final static Property Addtime = new Property(21, Long.class, "addtime", false, "ADDTIME");
        public final static Property Sectionid = new Property(22, Long.class, "sectionid", false, "SECTIONID");
        public final static Property Publishtime = new Property(23, Long.class, "publishtime", false, "PUBLISHTIME");
        /**
         * Viewcount and Collectcount are declared with the primitive int.class, unlike the boxed
         * types elsewhere, which matches their NOT NULL columns and the unconditional binding
         * below.
         */
        public final static Property Viewcount = new Property(24, int.class, "viewcount", false, "VIEWCOUNT");
        public final static Property Collectcount = new Property(25, int.class, "collectcount", false, "COLLECTCOUNT");
        public final static Property Origin = new Property(26, String.class, "origin", false, "ORIGIN");
        public final static Property Deleted = new Property(27, String.class, "deleted", false, "DELETED");
        public final static Property Collected = new Property(28, String.class, "collected", false, "COLLECTED");
        public final static Property Livingstatus = new Property(29, String.class, "livingstatus", false, "LIVINGSTATUS");
        public final static Property Labels = new Property(30, String.class, "labels", false, "LABELS");
        public final static Property Taggroup = new Property(31, String.class, "taggroup", false, "TAGGROUP");
    }


    /**
     * Builds the DAO from a config alone, so no DaoSession is passed to the base class.
     */
    public NewsEntityDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession to the base class along with the config.
     */
    public NewsEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "NEWS_ENTITY", so
        // calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column is nullable except VIEWCOUNT and COLLECTCOUNT. Declaring "_id" as INTEGER
        // PRIMARY KEY makes it SQLite's rowid, so an insert with no id gets a new one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PICURL\" TEXT," + // 2: picurl
                "\"REPLAY\" TEXT," + // 3: replay
                "\"PRAISE\" TEXT," + // 4: praise
                "\"SECTIONNAME\" TEXT," + // 5: sectionname
                "\"SUMMARY\" TEXT," + // 6: summary
                "\"MID\" TEXT," + // 7: mid
                "\"SUBTITLE\" TEXT," + // 8: subtitle
                "\"LINKURL\" TEXT," + // 9: linkurl
                "\"NEWSTYPE\" TEXT," + // 10: newstype
                "\"SHOWTYPE\" TEXT," + // 11: showtype
                "\"AUTHOR\" TEXT," + // 12: author
                "\"TAG\" TEXT," + // 13: tag
                "\"TYPE\" INTEGER," + // 14: type
                "\"CONTINUITY\" INTEGER," + // 15: continuity
                "\"IS_BIG_NEWS\" INTEGER," + // 16: isBigNews
                "\"IS_RECOMMEND_NEWS\" INTEGER," + // 17: isRecommendNews
                "\"IS_HOTS\" INTEGER," + // 18: isHots
                "\"IS_ZHENG_CE_JIE_DU\" INTEGER," + // 19: isZhengCeJieDu
                "\"IS_ZHENG_CE_FA_BU\" INTEGER," + // 20: isZhengCeFaBu
                "\"ADDTIME\" INTEGER," + // 21: addtime
                "\"SECTIONID\" INTEGER," + // 22: sectionid
                "\"PUBLISHTIME\" INTEGER," + // 23: publishtime
                "\"VIEWCOUNT\" INTEGER NOT NULL ," + // 24: viewcount
                "\"COLLECTCOUNT\" INTEGER NOT NULL ," + // 25: collectcount
                "\"ORIGIN\" TEXT," + // 26: origin
                "\"DELETED\" TEXT," + // 27: deleted
                "\"COLLECTED\" TEXT," + // 28: collected
                "\"LIVINGSTATUS\" TEXT," + // 29: livingstatus
                "\"LABELS\" TEXT," + // 30: labels
                "\"TAGGROUP\" TEXT);"); // 31: taggroup
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing makes execSQL fail; with true the
        // call is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsEntity
            entity) {
        // Clearing first matters because a statement can be reused. Any parameter skipped below
        // for a null field is then bound as SQL NULL, and no value from a previous entity is left
        // behind.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite picks the rowid on insert, and updateKeyAfterInsert
        // then copies that rowid back into the entity.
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

        String replay = entity.getReplay();
        if (replay != null) {
            stmt.bindString(4, replay);
        }

        String praise = entity.getPraise();
        if (praise != null) {
            stmt.bindString(5, praise);
        }

        String sectionname = entity.getSectionname();
        if (sectionname != null) {
            stmt.bindString(6, sectionname);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(8, mid);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }

        String linkurl = entity.getLinkurl();
        if (linkurl != null) {
            stmt.bindString(10, linkurl);
        }

        String newstype = entity.getNewstype();
        if (newstype != null) {
            stmt.bindString(11, newstype);
        }

        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(12, showtype);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }

        // Integer fields are widened to long for bindLong. For example, type 3 is bound as 3L at
        // index 15.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(15, type);
        }

        Integer continuity = entity.getContinuity();
        if (continuity != null) {
            stmt.bindLong(16, continuity);
        }

        // Booleans become 1L or 0L. For example, isBigNews true binds 1 at index 17, and a null
        // Boolean is left unbound so it stays NULL rather than false.
        Boolean isBigNews = entity.getIsBigNews();
        if (isBigNews != null) {
            stmt.bindLong(17, isBigNews ? 1l : 0l);
        }

        Boolean isRecommendNews = entity.getIsRecommendNews();
        if (isRecommendNews != null) {
            stmt.bindLong(18, isRecommendNews ? 1l : 0l);
        }

        Boolean isHots = entity.getIsHots();
        if (isHots != null) {
            stmt.bindLong(19, isHots ? 1l : 0l);
        }

        Boolean isZhengCeJieDu = entity.getIsZhengCeJieDu();
        if (isZhengCeJieDu != null) {
            stmt.bindLong(20, isZhengCeJieDu ? 1l : 0l);
        }

        Boolean isZhengCeFaBu = entity.getIsZhengCeFaBu();
        if (isZhengCeFaBu != null) {
            stmt.bindLong(21, isZhengCeFaBu ? 1l : 0l);
        }

        // The three Long fields fill indices 22 to 24 as raw integers with no conversion.
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(22, addtime);
        }
 
        Long sectionid = entity.getSectionid();
        if (sectionid != null) {
            stmt.bindLong(23, sectionid);
        }

        Long publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindLong(24, publishtime);
        }
        // These two are bound with no null check, because the columns are NOT NULL and the getters
        // are passed straight to bindLong. An entity with zero counts stores 0, not NULL.
        stmt.bindLong(25, entity.getViewcount());
        stmt.bindLong(26, entity.getCollectcount());
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(27, origin);
        }
 
        String deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindString(28, deleted);
        }
 
        String collected = entity.getCollected();
        if (collected != null) {
            stmt.bindString(29, collected);
        }
 
        String livingstatus = entity.getLivingstatus();
        if (livingstatus != null) {
            stmt.bindString(30, livingstatus);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(31, labels);
        }
 
        // Index 32 is the last parameter and matches the 32nd column, TAGGROUP, at ordinal 31.
        String taggroup = entity.getTaggroup();
        if (taggroup != null) {
            stmt.bindString(32, taggroup);
        }
    }

     /**
      * Mirrors the DatabaseStatement overload above, binding the same field to the same index with
      * the same null rules, for Android's SQLiteStatement. Any edit to one overload has to be
      * copied to the other, or rows written through the two paths would differ.
      */
     @Override
    protected final void bindValues(SQLiteStatement stmt, NewsEntity entity) {
        // Clearing here has the same purpose as in the other overload: skipped null fields end up
        // as NULL instead of keeping an earlier binding.
        stmt.clearBindings();
 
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
 
        String replay = entity.getReplay();
        if (replay != null) {
            stmt.bindString(4, replay);
        }
 
        String praise = entity.getPraise();
        if (praise != null) {
            stmt.bindString(5, praise);
        }
 
        String sectionname = entity.getSectionname();
        if (sectionname != null) {
            stmt.bindString(6, sectionname);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(7, summary);
        }
 
        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(8, mid);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }
 
        String linkurl = entity.getLinkurl();
        if (linkurl != null) {
            stmt.bindString(10, linkurl);
        }
 
        String newstype = entity.getNewstype();
        if (newstype != null) {
            stmt.bindString(11, newstype);
        }
 
        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(12, showtype);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(13, author);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(15, type);
        }
 
        Integer continuity = entity.getContinuity();
        if (continuity != null) {
            stmt.bindLong(16, continuity);
        }
 
        Boolean isBigNews = entity.getIsBigNews();
        if (isBigNews != null) {
            stmt.bindLong(17, isBigNews ? 1l: 0l);
        }
 
        Boolean isRecommendNews = entity.getIsRecommendNews();
        if (isRecommendNews != null) {
            stmt.bindLong(18, isRecommendNews ? 1l: 0l);
        }
 
        Boolean isHots = entity.getIsHots();
        if (isHots != null) {
            stmt.bindLong(19, isHots ? 1l: 0l);
        }
 
        Boolean isZhengCeJieDu = entity.getIsZhengCeJieDu();
        if (isZhengCeJieDu != null) {
            stmt.bindLong(20, isZhengCeJieDu ? 1l: 0l);
        }
 
        Boolean isZhengCeFaBu = entity.getIsZhengCeFaBu();
        if (isZhengCeFaBu != null) {
            stmt.bindLong(21, isZhengCeFaBu ? 1l: 0l);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(22, addtime);
        }
 
        Long sectionid = entity.getSectionid();
        if (sectionid != null) {
            stmt.bindLong(23, sectionid);
        }
 
        Long publishtime = entity.getPublishtime();
        if (publishtime != null) {
            stmt.bindLong(24, publishtime);
        }
        // The count fields again bypass null checks, keeping the NOT NULL columns filled.
        stmt.bindLong(25, entity.getViewcount());
        stmt.bindLong(26, entity.getCollectcount());
 
        String origin = entity.getOrigin();
        if (origin != null) {
            stmt.bindString(27, origin);
        }
 
        String deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindString(28, deleted);
        }
 
        String collected = entity.getCollected();
        if (collected != null) {
            stmt.bindString(29, collected);
        }
 
        String livingstatus = entity.getLivingstatus();
        if (livingstatus != null) {
            stmt.bindString(30, livingstatus);
        }
 
        String labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(31, labels);
        }
 
        String taggroup = entity.getTaggroup();
        if (taggroup != null) {
            stmt.bindString(32, taggroup);
        }
    }

    /**
     * A null entity yields a null key rather than an exception; otherwise the result is the
     * entity's id, which may itself be null before the first insert.
     */
    @Override
    public Long getKey(NewsEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Reports whether the entity already has an id. Unlike getKey it dereferences the entity
     * directly, so the argument must not be null.
     */
    @Override
    public boolean hasKey(NewsEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class this entity type allows updates, so it is not limited to
     * inserts and reads.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Reads only the key column at offset+0; a NULL there becomes a null Long instead of the 0
     * that getLong would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Builds a new entity from one cursor row. The offset shifts every column read, so with offset
     * 5 the id comes from column 5 and the title from column 6, which lets the entity's columns
     * begin after other columns in a wider cursor.
     */
    @Override
    public NewsEntity readEntity(Cursor cursor, int offset) {
        // The arguments follow column order 0 to 31. Each nullable column is checked with isNull
        // before reading, because getInt and getLong return 0 for NULL and would lose the
        // difference. Boolean columns are read with getShort and compared with zero, so a stored 1
        // or any other non-zero value gives true. Columns 24 and 25 are read with no null check,
        // matching their NOT NULL constraint.
        NewsEntity entity = new NewsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // picurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // replay
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // praise
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sectionname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // summary
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subtitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // linkurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // newstype
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // showtype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // author
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // type
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // continuity
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isBigNews
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isRecommendNews
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // isHots
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // isZhengCeJieDu
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // isZhengCeFaBu
            cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21), // addtime
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // sectionid
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // publishtime
            cursor.getInt(offset + 24), // viewcount
            cursor.getInt(offset + 25), // collectcount
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // origin
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // deleted
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // collected
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // livingstatus
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // labels
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // taggroup
        );
        // The entity returned here is built fresh from the cursor; nothing from an existing object
        // is reused.
        return entity;
    }
    
    /**
     * Refills an existing entity in place with the same column mapping as the constructor path
     * above. It sets every field, so no value from the entity's previous state survives, and
     * fields for NULL columns are set to null.
     */
    @Override
    public void readEntity(Cursor cursor, NewsEntity entity, int offset) {
        // The id is overwritten too, so after this call the entity carries the key of the row the
        // cursor points at.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPicurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReplay(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPraise(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSectionname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSummary(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubtitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLinkurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNewstype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShowtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthor(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setType(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setContinuity(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        // The same non-zero test as in the constructor path turns the stored 0 or 1 back into
        // false or true, and NULL back into null.
        entity.setIsBigNews(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setIsRecommendNews(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setIsHots(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setIsZhengCeJieDu(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setIsZhengCeFaBu(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setAddtime(cursor.isNull(offset + 21) ? null : cursor.getLong(offset + 21));
        entity.setSectionid(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setPublishtime(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        // The counts are set straight from getInt with no null check, matching the NOT NULL
        // columns and the int properties.
        entity.setViewcount(cursor.getInt(offset + 24));
        entity.setCollectcount(cursor.getInt(offset + 25));
        entity.setOrigin(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDeleted(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setCollected(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLivingstatus(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLabels(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTaggroup(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }
    
    /**
     * Called by the base class after an insert. It stores SQLite's new rowid as the entity's id,
     * so a later hasKey returns true and updates target that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(NewsEntity entity, long rowId) {
        // The rowid is widened into the Long id, so an entity inserted with a null id is left
        // holding the value SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    

}
