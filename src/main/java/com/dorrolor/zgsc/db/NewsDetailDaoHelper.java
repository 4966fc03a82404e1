/*
 * Caches Newsdetail records in a greenDAO table through one shared helper that is created on first
 * use. Rows are written with insert-or-replace, so a record whose key is already stored overwrites
 * it. Reads either load every row or look one up by Id. The async list insert runs the same
 * per-record inserts inside one transaction on a session's worker thread.
 */
package com.dorrolor.zgsc.db;

import android.content.Context;

import com.dorrolor.zgsc.appliation.SCpublishApplication;
import com.dorrolor.zgsc.bean.Newsdetail;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.query.QueryBuilder;

public class NewsDetailDaoHelper implements ICacheDaoHelper<Newsdetail> {

    private NewsdetailDao newsDetailDao;
    private static NewsDetailDaoHelper instance;
    private Context mContext;

    private NewsDetailDaoHelper(Context context) {

        newsDetailDao = SCpublishApplication.getDaoSession(context)
                .getNewsdetailDao();
    }

    /**
     * The context from the first call builds the DAO; later calls return the same helper and
     * ignore their argument.
     */
    public static NewsDetailDaoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDetailDaoHelper(context);
        }
        return instance;
    }

    public void insertNews(Newsdetail newsDetail) {
        // Replaces any stored row with the same key instead of failing on a duplicate.
        newsDetailDao.insertOrReplaceInTx(newsDetail);
    }

    public void insertNewsList(List<Newsdetail> newsDetails) {
        // A null or empty list does nothing; otherwise each record goes through its own
        // insert-or-replace call.
        if (newsDetails != null && newsDetails.size() > 0) {
            for (Newsdetail of : newsDetails) {
                insertNews(of);
            }
        }
    }

    public void asyncInsertNewsList(final List<Newsdetail> list,
            AsyncOperationListener listener) {
        // A null or empty list returns before any session starts, so the listener is never called.
        if (list != null && list.size() > 0) {
            AsyncSession asyncSession = SCpublishApplication.getDaoSession(
                    mContext).startAsyncSession();
            asyncSession.setListenerMainThread(listener);
            // The whole list is written in one transaction on the async session's thread; the
            // listener set above is told on the main thread when it completes.
            asyncSession.runInTx(new Runnable() {

                @Override
                public void run() {
                    for (Newsdetail of : list) {
                        insertNews(of);
                    }
                }
            });
        }
    }

    public List<Newsdetail> getAllNewsDetail() {
        return newsDetailDao.loadAll();
    }

    @Override
    public List<Newsdetail> getAll() {
        return newsDetailDao.loadAll();
    }

    @Override
    public void clearAll() {
        // Removes every row, so getAll afterwards returns an empty list.
        newsDetailDao.deleteAll();

    }

    /**
     * 按照id号查询newsDetail
     */
    public Newsdetail getNewsDetail(String id) {
        QueryBuilder<Newsdetail> qb = newsDetailDao.queryBuilder();
        qb.where(NewsdetailDao.Properties.Id.eq(id));
        List<Newsdetail> newsDetails = qb.list();
        // Only the first match is returned; when nothing matches the result is null, so callers
        // must check it.
        if (null != newsDetails && newsDetails.size() != 0) {
            return newsDetails.get(0);
        }
        return null;
    }

    /**
     * 判断该id的数据是否存在
     */
    public boolean isExist(long id) {
        long n;
        QueryBuilder<Newsdetail> qb = newsDetailDao.queryBuilder();
        qb.where(NewsdetailDao.Properties.Id.eq(id));
        qb.buildCount().count();
        // True when at least one row has this Id.
        n = qb.buildCount().count();
        return n > 0;
    }

}
