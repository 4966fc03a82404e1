/*
 * Keeps channel refresh-time records through one shared helper over the RECORD_TIME DAO.
 * saveChannelItem inserts a record and deleteChannelItem removes every record of a channel id.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.RecordTime;

/**
 * 记录各频道最后一次刷新的时间
 */
public class RecordTimeDaoHelper {
	private static RecordTimeDaoHelper instance;
	private RecordTimeDao recordTimeDao;

	private RecordTimeDaoHelper(Context context) {
		recordTimeDao = SCpublishApplication.getDaoSession(context).getRecordTimeDao();
	}

	/**
	 * The first caller's context opens the DAO; later contexts are ignored.
	 */
	public static RecordTimeDaoHelper getInstance(Context context) {
		if (instance == null) {
			instance = new RecordTimeDaoHelper(context);
		}
		return instance;
	}

	/**
	 * 保存频道刷新时间
	 * @param record
	 */
	public void saveChannelItem(RecordTime record) {
		if (record == null)
			return;
		// With no key set, each call adds a new row, so saving a channel twice keeps two rows
		// unless the old one is deleted first.
		recordTimeDao.insert(record);
	}

	/**
	 * 根据频道ID删除刷新时间记录
	 * @param id
	 */
	public void deleteChannelItem(int id) {
		// Deletes every row with this channel id in one SQL statement, without detaching any
		// RecordTime objects already loaded in the session.
		recordTimeDao.queryBuilder().where(RecordTimeDao.Properties.Id.eq(id))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}
}
