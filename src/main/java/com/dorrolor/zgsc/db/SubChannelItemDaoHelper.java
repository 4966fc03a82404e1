/*
 * Keeps a local greenDAO table of subscription channels in step with incoming lists and the user's
 * choices, through one lazily created instance. Rows form a two-level tree: top-level sections
 * have parentid 0, children carry their parent's id, and every row also has a sectionificationid
 * grouping. A row's slock string holds its state (olreadyOrder means subscribed), and orderCount
 * fixes its place in the subscribed list. insertChannelItemLis writes a list in one transaction,
 * delectParentChannel and delectChildChannel drop stored rows whose ids a given list lacks, and
 * getData and the other getters read the tree back.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.SubChannelEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 从数据库中获取订阅频道 以及缓存订阅 频道等操作
 * 
 */
public class SubChannelItemDaoHelper implements ICacheDaoHelper<SubChannelItem> {
	/**
	 * Created on the first getInstance call and then reused, so the context passed on that first
	 * call is the one kept.
	 */
	private static SubChannelItemDaoHelper instance;
	private SubChannelItemDao subChannelItemDao;
	//是否在订阅中
	public static final String canOrder = "0";
	//没有在订阅中
	public static final String noCanOrder = "1";
	
	//已经订阅
	public static final String olreadyOrder = "2";
	
	//协同金坪
	public static final String jinPingChannel = "1";
	//市县热点
	public static final String cityChannel = "2";
	//督查题局
	public static final String tiJuChannel = "3";
	
	/**
	 * Only insertChannelItem uses this, to reach the raw database for its SQL update.
	 */
	private Context mContext;
	
	private SubChannelItemDaoHelper(Context context) {
		this.mContext = context;
		subChannelItemDao = SCpublishApplication.getDaoSession(context).getSubChannelItemDao();
	}
	
	public static SubChannelItemDaoHelper getInstance(Context context) {
		if(instance == null) {
			instance = new SubChannelItemDaoHelper(context);
		}
		return instance;
	}
	
	/**
	 * Runs the runnable inside one transaction on a new async session; the listener is called on
	 * the main thread when the operation ends.
	 */
	public void asyncOperation(Runnable runnable, AsyncOperationListener callback) {
		AsyncSession asyncSession = subChannelItemDao.getSession().startAsyncSession();
		asyncSession.setListenerMainThread(callback);
		asyncSession.runInTx(runnable);
	}
	
	/**
	 * 根据ID判断是否在列表中
	 * @param id
	 * @param list
	 * @return
	 */
	private boolean isExait(long id, List<SubChannelItem> list) {
		// Linear scan by id; an empty list gives false, so every stored row counts as absent.
		for(SubChannelItem item : list) {
			if(item.getId() == id) {
				return true;
			}
		}
		return false;
	}
	
	/** 根据Id修改订阅信息 */
	private void updateItem(SubChannelItem item) {
		if (item == null)
			return;
		// Rows not in the table are skipped instead of inserted, so reordering never adds rows.
		if (isExist(item.getId()))
			subChannelItemDao.update(item);
	}
	
	public void addOrderItem(SubChannelItem item) {
		// The new position is one past the current number of subscribed rows. For example, with
		// the default hot item and two other subscriptions stored the count is 3, so the item gets
		// 4.
		item.setOrderCount((int) getOrderCount()+1);
		if(isExist(item.getId())) {
			// When the row already exists and is subscribed, nothing is written, so the new
			// orderCount stays only in memory.
			if(!isOrder(item.getId())) {
				item.setSlock(olreadyOrder);
				subChannelItemDao.update(item);
			}
		} else {
				item.setSlock(olreadyOrder);
				subChannelItemDao.insert(item);
		}
	}
	
	/**
	 * 根据ID删除订阅频道
	 * @param id
	 */
	public void deleteChannelItem(long id) {
		 // Bulk delete by id; entities already loaded into the DAO's cache are not detached.
		 subChannelItemDao.queryBuilder().where(SubChannelItemDao.Properties.Id.eq(id))
	      .buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	@Override
	public void clearAll() {
	    subChannelItemDao.deleteAll();
	}
	
	/**
	 * 更新订阅里面的状态,以及是否订阅
	 * @param item
	 */
	public void updateOrderState(SubChannelItem item) {
		if(isExist(item.getId())) {
			subChannelItemDao.update(item);
		}
	}
	
	/**
	 * Unlike the one-argument overload, this writes without first checking that the row exists.
	 */
	public void updateOrderState(SubChannelItem item , String state) {
		item.setSlock(state);
		subChannelItemDao.update(item);
	}
	
	/**
	 * 根据父级ID来查找栏目
	 * @param parentId
	 * @return
	 */
	public List<SubChannelItem> getSubChannelListByParentId(Long parentId) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		// Ascending orderCount, so lower positions come first.
		qb.where(SubChannelItemDao.Properties.Parentid.eq(parentId)).orderAsc(SubChannelItemDao.Properties.OrderCount);
		return qb.list();
	}
	
	/**
	 * 获取子列表
	 * @param parentId
	 * @return
	 */
	public List<SubChannelItem> getSubChannelListByParentId(Long parentId, Integer sectionificationId) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		// Both conditions must match; the result is not sorted.
		qb.where(SubChannelItemDao.Properties.Sectionificationid.eq(sectionificationId),
			SubChannelItemDao.Properties.Parentid.eq(parentId));
		return qb.list();
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(Object value) {
		// Doubling each single quote keeps the value inside the quoted SQL literal, so O'Neil
		// becomes O''Neil. A null value becomes an empty string.
		if (value == null) {
			return "";
		}
		return String.valueOf(value).replace("'", "''");
	}
	
	 /**
	   * 同步插入
	   * @param item
	   */
	  public synchronized void insertChannelItem(final SubChannelItem item) {
		  // Synchronized so concurrent callers cannot interleave their exists-check and write for
		  // the same id.
		  if (item == null)
		      return;
		    if (isExist(item.getId())) {
		      // For an existing id, a hand-built UPDATE sets exactly the ten listed columns, each
		      // quoted as a string literal after escapeSql, with the id appended unquoted; columns
		      // not listed, such as slock and orderCount, keep their stored values.
		      StringBuffer sql = new StringBuffer();
		      sql.append("update ").append("SUB_CHANNEL_ITEM").append(" set ")
		      	.append("NAME").append(" = ").append("'").append(escapeSql(item.getName())).append("'")
		      	.append(", ").append("PICURL").append(" = ").append("'").append(escapeSql(item.getPicurl())).append("'")
		      	.append(", ").append("PARENTID").append(" = ").append("'").append(escapeSql(item.getParentid())).append("'")
		      	.append(", ").append("ISORDER").append(" = ").append("'").append(escapeSql(item.getIsorder())).append("'")
		      	.append(", ").append("NEWS_NUMBER").append(" = ").append("'").append(escapeSql(item.getNewsNumber())).append("'")
		      	.append(", ").append("TOPGRAPH").append(" = ").append("'").append(escapeSql(item.getTopgraph())).append("'")
		      	.append(", ").append("IORDER").append(" = ").append("'").append(escapeSql(item.getIorder())).append("'")
		      	.append(", ").append("DETAIL").append(" = ").append("'").append(escapeSql(item.getDetail())).append("'")
		      	.append(", ").append("SUBSCRIBERS").append(" = ").append("'").append(escapeSql(item.getSubscribers())).append("'")
		      	.append(", ").append("SECTIONIFICATIONID").append(" = ").append("'").append(escapeSql(item.getSectionificationid())).append("'")
		      	.append(" where ")
		      	.append("_id").append(" = ").append(item.getId())
		      .append(";");
		      SCpublishApplication.getDaoSession(mContext).getDatabase().execSQL(sql.toString());
		    } else {
		      // A new id goes through the DAO insert, which writes every mapped field, slock and
		      // orderCount included.
		      subChannelItemDao.insert(item);
		    }
	  }
	
	/**
	 * 批量插入数据,同步插入
	 * @param sublisChannelItems
	 */
	public void insertChannelItemLis(final List<SubChannelItem> sublisChannelItems) {
		// A null or empty list writes nothing.
		if(sublisChannelItems != null && sublisChannelItems.size() > 0) {
			// All inserts and updates share one transaction, so the batch is committed as a whole.
			subChannelItemDao.getSession().runInTx(new Runnable() {
			      @Override
			      public void run() {
			        for (SubChannelItem item : sublisChannelItems) {
			          insertChannelItem(item);
			        }
			      }
			    });
		}
	}
	
	/**
	 * 默认插入热点数据
	 */
	public void insertHots() {
		SubChannelItem item = new SubChannelItem();
		item.setName("要闻");
		// Fixed id 0 always targets the same row, so repeat calls update it instead of adding
		// copies.
		item.setId(Long.valueOf("0"));
		item.setIorder(1);
		item.setIsorder("6");
		item.setSlock(olreadyOrder);
		// -1 sorts before every position set by addOrderItem or updateOrderShunXu, which start at
		// 1, so this item always heads getOlrealyOder.
		item.setOrderCount(-1);
		if (isExist(item.getId()))
			subChannelItemDao.update(item);
		else
			subChannelItemDao.insert(item);
	}
	
	/**
	 * 判断当前跟是否存在
	 * @param id
	 * @return
	 */
	public boolean isExist(Long id) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb.where(SubChannelItemDao.Properties.Id.eq(id));
		qb.list();
		// Existence is decided by the count query alone.
		return qb.buildCount().count() > 0 ? true : false;
	}
	
	/**
	 * 判断当前是否订阅
	 * @param id
	 * @return
	 */
	public boolean isOder(Long id) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		// True only when a row has this id and its slock is olreadyOrder.
		qb.where(SubChannelItemDao.Properties.Slock.eq(olreadyOrder),
			SubChannelItemDao.Properties.Id.eq(id));
		return qb.list().size() > 0 ? true : false;
	}
	
	/**
	 * 是否订阅
	 * @param id
	 * @return
	 */
	public boolean isOrder(long id) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb.where(SubChannelItemDao.Properties.Id.eq(id));
		List<SubChannelItem> list = qb.list();
		if(list.size() > 0 ) {
			// Reads the first row with this id and compares its slock with olreadyOrder; no row
			// gives false.
			return list.get(0).getSlock().equals(olreadyOrder) ? true : false;
		}
		return false;
	}

	/**
	 * 获取已经订阅的频道数量
	 * @return
	 */
	public long getOrderCount() {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb.where(SubChannelItemDao.Properties.Slock.eq(olreadyOrder));
		return qb.count();
	}
	
	/**
	 * 获取没有订阅的数据，以及父布局
	 * @return
	 */
	public List<SubChannelItem> getNotSubscribe() {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		// Top-level rows (parentid 0) whose slock is canOrder.
		qb.where(SubChannelItemDao.Properties.Slock.eq(canOrder), SubChannelItemDao.Properties.Parentid.eq(0));
		return qb.list();
	}
	
	/**
	 * 获取栏目信息
	 * @return
	 */
	public List<SubChannelItem> getSubChannelList(int sectionificationid) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb.where(SubChannelItemDao.Properties.Sectionificationid.eq(sectionificationid),
				SubChannelItemDao.Properties.Parentid.eq(0));
		return qb.list();
	}
	
	/**
	 * 获取栏目信息，需要进行排序
	 * @return
	 */
	public List<SubChannelItem> getOlrealyOder() {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb.where(SubChannelItemDao.Properties.Slock.eq(olreadyOrder));
		// Subscribed rows in their user order, the order updateOrderShunXu stores.
		qb.orderAsc(SubChannelItemDao.Properties.OrderCount);
		return qb.list();
	}
	
	public List<SubChannelItem> getJinPingChannelList(int sectionificationid) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		// Matches on sectionificationid and slock canOrder, with no parent filter, so sections and
		// children both appear.
		qb.where(SubChannelItemDao.Properties.Sectionificationid.eq(sectionificationid),
				SubChannelItemDao.Properties.Slock.eq(canOrder));
		return qb.list();
	}

	@Override
	public List<SubChannelItem> getAll() {
		return subChannelItemDao.loadAll();
	}

	public void deleteAll() {
		subChannelItemDao.deleteAll();
	}
	
	/**
	 * 根据栏目类型进行获取
	 */
	public List<SubChannelItem> getChannelListByType(int sectionificationid) {
		QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
		qb = qb.where(SubChannelItemDao.Properties.Sectionificationid.eq(sectionificationid));
		return qb.list();
	}

	public void clearChannelItem() {
		subChannelItemDao.deleteAll();
	}
	
	/**
	 * 删除type类型置下的子栏目
	 * @param sectionificationid
	 * @param list
	 */
	public void delectChildChannel(int sectionificationid, List<SubChannelItem> list) {
		// A null or empty list deletes nothing rather than everything.
		if(list != null && list.size() > 0) {
			//获取所有的子类别
			QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
			// parentid greater than 0 selects only children, and only within the given section.
			qb.where(SubChannelItemDao.Properties.Sectionificationid.eq(sectionificationid), 
					SubChannelItemDao.Properties.Parentid.gt(0));
			List<SubChannelItem> subChannelList = qb.list();
			for(SubChannelItem item : subChannelList) {
				// Each absent child is removed by its own delete query.
				if(!isExait(item.getId(), list)) {
					deleteChannelItem(item.getId());
				}
			}
		}
	}
	
	/**
	 * 删除不在列表中的父栏目
	 * @param list
	 */
	public void delectParentChannel(List<SubChannelItem> list) {
		if(list != null && list.size() > 0) {
			//获取所有的父栏目
			QueryBuilder<SubChannelItem> qb = subChannelItemDao.queryBuilder();
			// Top-level rows from every section are compared against the list, not just one
			// section.
			qb.where(SubChannelItemDao.Properties.Parentid.eq(0));
			List<SubChannelItem> subChannelList = qb.list();
			for(SubChannelItem item : subChannelList) {
				if(!isExait(item.getId(), list)) {
					deleteChannelItem(item.getId());
				}
			}
		}
	}
	
	/**
	 * 根据类别进行获取相应的数据
	 * @param type
	 * @return
	 */
	public List<SubChannelEntity.SubChannelObject> getData(int type) {
		// Builds one object per top-level section, pairing it with its children from the same
		// sectionificationid.
		List<SubChannelEntity.SubChannelObject> dataList = new ArrayList<SubChannelEntity.SubChannelObject>();
		QueryBuilder<SubChannelItem> sectionQb = subChannelItemDao.queryBuilder();
		sectionQb.where(SubChannelItemDao.Properties.Sectionificationid.eq(type),
				SubChannelItemDao.Properties.Parentid.eq(0));
		List<SubChannelItem> secList = sectionQb.list();
		for(SubChannelItem item : secList) {
			SubChannelEntity.SubChannelObject object = new SubChannelEntity.SubChannelObject();
			object.setSection(item);
			List<SubChannelItem> list = getSubChannelListByParentId(item.getId(), type);
			// Keeps each object's child list non-null, so callers can iterate it directly.
			if(list != null) {
				object.setList(list);
			}else {
				object.setList(new ArrayList<SubChannelItem>());
			}
			dataList.add(object);
		}
		return dataList;
	}
    
    
	/**
	 * 更新排序
	 * @param dataList
	 */
	public void updateOrderShunXu(List<SubChannelItem> dataList) {
		// A null list changes nothing.
		if(dataList ==  null) {
			return;
		}
		for(int i = 0; i < dataList.size(); i++) {
			SubChannelItem item = dataList.get(i);
			// Positions start at 1 from list order: for [A, B, C], A gets 1, B 2 and C 3; null
			// entries and rows missing from the table are skipped by updateItem.
			item.setOrderCount(i + 1);
			updateItem(item);
		}
	}

	
}
