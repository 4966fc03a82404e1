/*
 * Maps SubChannelItem objects to the SUB_CHANNEL_ITEM table for greenDAO, one row per channel with
 * fifteen columns such as row id, name, order, picture address, selection flag and counters.
 * createTable and dropTable issue the schema SQL. The two bindValues methods, one for greenDAO's
 * statement wrapper and one for the platform SQLiteStatement, write the same fields in the same
 * order, and readKey and readEntity read them back from a cursor starting at an offset. Property
 * ordinal n, CREATE column n, bind index n+1 and cursor column offset+n all name the same field,
 * so a new field must go in at the same position in each.
 */
package com.dorrolor.zgsc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dorrolor.zgsc.bean.SubChannelItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "SUB_CHANNEL_ITEM".
*/
public class SubChannelItemDao extends AbstractDao<SubChannelItem, Long> {

    public static final String TABLENAME = "SUB_CHANNEL_ITEM";

    /**
     * Properties of entity SubChannelItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the primary key stored in "_id"; there is no separate row key, so an id set on the
         * entity becomes the row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Iorder holds an Integer while Isorder, ordinal 5, holds a String, so queries must
         * compare each with a value of its own type.
         */
        public final static Property Iorder = new Property(2, Integer.class, "iorder", false, "IORDER");
        public final static Property Picurl = new Property(3, String.class, "picurl", false, "PICURL");
        /**
         * Selected and ImageView are stored as INTEGER columns, so queries compare them with
         * numbers.
         */
        public final static Property Selected = new Property(4, Integer.class, "selected", false, "SELECTED");
        public final static Property Isorder = new Property(5, String.class, "isorder", false, "ISORDER");
        public final static Property ImageView = new Property(6, Integer.class, "imageView", false, "IMAGE_VIEW");
        public final static Property Slock = new Property(7, String.class, "slock", false, "SLOCK");
        /**
         * Parentid and Sectionificationid are plain integer columns; createTable gives them no
         * foreign key constraint.
         */
        public final static Property Parentid = new Property(8, Integer.class, "parentid", false, "PARENTID");
        public final static Property OrderCount = new Property(9, Integer.class, "orderCount", false, "ORDER_COUNT");
        public final static Property Topgraph = new Property(10, String.class, "topgraph", false, "TOPGRAPH");
        public final static Property Detail = new Property(11, String.class, "detail", false, "DETAIL");
        public final static Property Subscribers = new Property(12, Integer.class, "subscribers", false, "SUBSCRIBERS");
        public final static Property NewsNumber = new Property(13, Integer.class, "newsNumber", false, "NEWS_NUMBER");
        public final static Property Sectionificationid = new Property(14, Integer.class, "sectionificationid", false, "SECTIONIFICATIONID");
    }


    public SubChannelItemDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SubChannelItemDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table keeps its old columns, so a changed column list
        // only reaches the device through ScDevOpenHelper's drop-and-create upgrade.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL or has a default, so any field may be NULL, matching the entity's
        // nullable wrapper types.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_CHANNEL_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IORDER\" INTEGER," + // 2: iorder
                "\"PICURL\" TEXT," + // 3: picurl
                "\"SELECTED\" INTEGER," + // 4: selected
                "\"ISORDER\" TEXT," + // 5: isorder
                "\"IMAGE_VIEW\" INTEGER," + // 6: imageView
                "\"SLOCK\" TEXT," + // 7: slock
                "\"PARENTID\" INTEGER," + // 8: parentid
                "\"ORDER_COUNT\" INTEGER," + // 9: orderCount
                "\"TOPGRAPH\" TEXT," + // 10: topgraph
                "\"DETAIL\" TEXT," + // 11: detail
                "\"SUBSCRIBERS\" INTEGER," + // 12: subscribers
                "\"NEWS_NUMBER\" INTEGER," + // 13: newsNumber
                "\"SECTIONIFICATIONID\" INTEGER);"); // 14: sectionificationid
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_CHANNEL_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubChannelItem entity) {
        // Clearing first matters because null fields are skipped below; without it a reused
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Binding the id makes an insert use exactly this row id. Leaving it unbound lets
            // SQLite assign one, which updateKeyAfterInsert copies back.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer iorder = entity.getIorder();
        if (iorder != null) {
            // Integer fields are widened to long, the only integer bind the statement offers.
            stmt.bindLong(3, iorder);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(4, picurl);
        }
 
        Integer selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(5, selected);
        }
 
        String isorder = entity.getIsorder();
        if (isorder != null) {
            stmt.bindString(6, isorder);
        }
 
        Integer imageView = entity.getImageView();
        if (imageView != null) {
            stmt.bindLong(7, imageView);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(8, slock);
        }
 
        Integer parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(9, parentid);
        }
 
        Integer orderCount = entity.getOrderCount();
        if (orderCount != null) {
            stmt.bindLong(10, orderCount);
        }
 
        String topgraph = entity.getTopgraph();
        if (topgraph != null) {
            stmt.bindString(11, topgraph);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }
 
        Integer subscribers = entity.getSubscribers();
        if (subscribers != null) {
            stmt.bindLong(13, subscribers);
        }
 
        Integer newsNumber = entity.getNewsNumber();
        if (newsNumber != null) {
            stmt.bindLong(14, newsNumber);
        }
 
        Integer sectionificationid = entity.getSectionificationid();
        if (sectionificationid != null) {
            stmt.bindLong(15, sectionificationid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubChannelItem entity) {
        // Same bindings as the DatabaseStatement version, for the platform SQLiteStatement; a
        // change to one method must be made in the other as well.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer iorder = entity.getIorder();
        if (iorder != null) {
            stmt.bindLong(3, iorder);
        }
 
        String picurl = entity.getPicurl();
        if (picurl != null) {
            stmt.bindString(4, picurl);
        }
 
        Integer selected = entity.getSelected();
        if (selected != null) {
            stmt.bindLong(5, selected);
        }
 
        String isorder = entity.getIsorder();
        if (isorder != null) {
            stmt.bindString(6, isorder);
        }
 
        Integer imageView = entity.getImageView();
        if (imageView != null) {
            stmt.bindLong(7, imageView);
        }
 
        String slock = entity.getSlock();
        if (slock != null) {
            stmt.bindString(8, slock);
        }
 
        Integer parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(9, parentid);
        }
 
        Integer orderCount = entity.getOrderCount();
        if (orderCount != null) {
            stmt.bindLong(10, orderCount);
        }
 
        String topgraph = entity.getTopgraph();
        if (topgraph != null) {
            stmt.bindString(11, topgraph);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(12, detail);
        }
 
        Integer subscribers = entity.getSubscribers();
        if (subscribers != null) {
            stmt.bindLong(13, subscribers);
        }
 
        Integer newsNumber = entity.getNewsNumber();
        if (newsNumber != null) {
            stmt.bindLong(14, newsNumber);
        }
 
        Integer sectionificationid = entity.getSectionificationid();
        if (sectionificationid != null) {
            stmt.bindLong(15, sectionificationid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SubChannelItem readEntity(Cursor cursor, int offset) {
        // The isNull checks keep NULL columns as null fields, where getInt alone would yield a
        // number. A row with NULL ORDER_COUNT therefore gives orderCount null, not 0.
        SubChannelItem entity = new SubChannelItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // iorder
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // picurl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // selected
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isorder
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // imageView
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // slock
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // parentid
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // orderCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // topgraph
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // detail
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // subscribers
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // newsNumber
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // sectionificationid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubChannelItem entity, int offset) {
        // Overwrites every field of the given object, nulls included, so no value from before
        // survives the read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIorder(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPicurl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSelected(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsorder(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageView(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSlock(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setParentid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setOrderCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTopgraph(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubscribers(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setNewsNumber(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setSectionificationid(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SubChannelItem entity, long rowId) {
        // Writes the assigned row id back into the entity's id, so hasKey becomes true and later
        // update or delete calls reach this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SubChannelItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubChannelItem entity) {
        // An entity whose id is null counts as never stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
