/*
 * Caches news lists in the greenDAO NewsEntity table through one shared helper. saveNewsById
 * stamps each item with the section id it was loaded for and writes the batch. The getters read
 * rows back by that stamp, by the recommend flag or by the hot flag, newest publish time first.
 * getAll and clearAll give the cache contract of ICacheDaoHelper over the whole table.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 新闻列表缓存: news of each list screen, stored under the section (channel) id it was loaded
 * for, so the screen can show it offline.
 */
public class NewsEntityDaoHelper implements ICacheDaoHelper<NewsEntity> {

    /**
     * Created on the first getInstance call and reused afterwards; its DAO comes from the
     * application's shared DaoSession.
     */
    private static NewsEntityDaoHelper instance;
    private NewsEntityDao newsEntityDao;

    private NewsEntityDaoHelper(Context context) {
        newsEntityDao = SCpublishApplication.getDaoSession(context).getNewsEntityDao();
    }

    public static NewsEntityDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NewsEntityDaoHelper(context);
        }
        return instance;
    }

    /**
     * 按栏目保存新闻: every item is stored under the given section id; a news already cached
     * (same id) is replaced.
     */
    public void saveNewsById(final List<NewsEntity> list, final long sectionId) {
        // A null or empty list returns without any database call.
        if (list == null || list.size() == 0) {
            return;
        }
        // Overwrites the section id of each entity in place, so a news cached earlier under
        // another section moves to this one when its row is replaced.
        for (NewsEntity entity : list) {
            entity.setSectionid(sectionId);
        }
        // One transaction for the whole batch: rows whose key already exists are replaced, the
        // others are inserted.
        newsEntityDao.insertOrReplaceInTx(list);
    }

    /**
     * 按栏目获取缓存的新闻(不含推荐新闻), newest first.
     */
    public List<NewsEntity> getNewsById(long sectionId) {
        QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
        // A row whose recommend column was never set (NULL) counts as not recommended. For section
        // 5 with rows flagged null, false and true, only the first two come back.
        qb.where(NewsEntityDao.Properties.Sectionid.eq(sectionId),
                qb.or(NewsEntityDao.Properties.IsRecommendNews.isNull(),
                        NewsEntityDao.Properties.IsRecommendNews.eq(false)));
        qb.orderDesc(NewsEntityDao.Properties.Publishtime);
        return qb.list();
    }

    /**
     * 按栏目获取缓存的新闻, newest first, at most {@code limit} items.
     */
    public List<NewsEntity> getNewsById1(long sectionId, int limit) {
        QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
        // Unlike getNewsById this also keeps recommended news; a limit of 20 returns the 20 newest
        // rows of the section.
        qb.where(NewsEntityDao.Properties.Sectionid.eq(sectionId));
        qb.orderDesc(NewsEntityDao.Properties.Publishtime);
        qb.limit(limit);
        return qb.list();
    }

    /**
     * 按栏目获取缓存的推荐新闻
     */
    public List<NewsEntity> getRecommendNewsById(long sectionId) {
        QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
        qb.where(NewsEntityDao.Properties.Sectionid.eq(sectionId),
                NewsEntityDao.Properties.IsRecommendNews.eq(true));
        qb.orderDesc(NewsEntityDao.Properties.Publishtime);
        return qb.list();
    }

    /**
     * 获取缓存的热点新闻
     */
    public List<NewsEntity> getHotsNews() {
        QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
        // Filters on the hot flag alone, so hot news of every section come back together.
        qb.where(NewsEntityDao.Properties.IsHots.eq(true));
        qb.orderDesc(NewsEntityDao.Properties.Publishtime);
        return qb.list();
    }

    /**
     * 获取缓存的热点推荐新闻
     */
    public List<NewsEntity> getHotsRecommendNews() {
        QueryBuilder<NewsEntity> qb = newsEntityDao.queryBuilder();
        qb.where(NewsEntityDao.Properties.IsHots.eq(true),
                NewsEntityDao.Properties.IsRecommendNews.eq(true));
        qb.orderDesc(NewsEntityDao.Properties.Publishtime);
        return qb.list();
    }

    @Override
    public List<NewsEntity> getAll() {
        return newsEntityDao.loadAll();
    }

    @Override
    public void clearAll() {
        newsEntityDao.deleteAll();
    }
}
