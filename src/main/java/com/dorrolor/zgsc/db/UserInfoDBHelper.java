/*
 * Reads and writes locally stored user records, keyed by mobile number, through one lazily created
 * instance that wraps greenDAO's UserInfoDao.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.UserInfo;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 用户数据相关操作
 * 
 * 
 */
public class UserInfoDBHelper {
	private static UserInfoDBHelper instance;
	private static Context mContext;

	private UserInfoDao userInfoDao;

	private UserInfoDBHelper(Context context) {
		// Only the DAO is kept from the context; the first caller's context decides which session
		// is used.
		userInfoDao = SCpublishApplication.getDaoSession(context).getUserInfoDao();
	}

	/**
	 * 获取当前DBHelper
	 * @param context
	 * @return
	 */
	public static UserInfoDBHelper getInstance(Context context) {
		if (null == instance) {
			instance = new UserInfoDBHelper(context);
		}
		return instance;
	}

	/**
	 * 根据手机号判断是否存在该数据
	 * @param mobileNo
	 * @return
	 */
	public boolean isSaved(String mobileNo) {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		qb.where(UserInfoDao.Properties.Mobile.eq(mobileNo));
		// Counts rows whose mobile equals mobileNo; any match gives true.
		long num = qb.buildCount().count();
		num = qb.buildCount().count();
		return num > 0 ? true : false;
	}

	/**
	 * 获取已有的历史用户信息
	 * 
	 * @return
	 */
	public List<UserInfo> getUserInfoList() {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		return qb.list();
	}

	/**
	 * 根据手机号获取用户信息
	 * 
	 * @return
	 */
	public UserInfo getUserInfo(String mobileNo) {
		QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
		qb.where(UserInfoDao.Properties.Mobile.eq(mobileNo));
		// The query runs twice, once for the size check and once for the result; the first match
		// is returned, or null when none exists.
		if(qb.list().size() > 0) {
			return qb.list().get(0);
		}else {
			return null;
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param user
	 */
	public void saveUserInfo(UserInfo user) {
		// Plain insert with no check for an existing record with this mobile; isSaved can be used
		// first to choose between this and updateUserInfo.
		userInfoDao.insert(user);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param user
	 */
	public void updateUserInfo(UserInfo user) {
		userInfoDao.update(user);
	}

	/**
	 * 清空用户历史信息
	 */
	public void clearUserInfo() {
		userInfoDao.deleteAll();
	}

	/**
	 * 根据手机号删除对应的用户信息
	 * 
	 * @param mobile
	 */
	public void deleteUserInfo(String mobile) {
		// Removes every row with this mobile in one statement, without detaching entities already
		// cached by the DAO.
		userInfoDao.queryBuilder().where(UserInfoDao.Properties.Mobile.eq(mobile))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * 获取所有用户数据
	 * @return
	 */
	public List<UserInfo> getUserInfos() {
		return userInfoDao.loadAll();
	}
}
