/*
 * Builds the per-session DAOs: for each of six entities it copies the config registered in
 * DaoMaster, gives the copy an identity scope of the requested type, constructs the DAO on that
 * copy and registers it under its entity class. The getters then return those same instances for
 * the session's lifetime.
 */
package com.dorrolor.zgsc.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorrolor.zgsc.bean.LeaderInfo;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.Newsdetail;
import com.dorrolor.zgsc.bean.RecordTime;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.bean.UserInfo;

/**
 * Holds one DAO per entity, all sharing the session's identity scope.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies, so each session's identity cache stays separate from other sessions and
     * from DaoMaster's map.
     */
    private final DaoConfig leaderInfoDaoConfig;
    private final DaoConfig newsEntityDaoConfig;
    private final DaoConfig newsdetailDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig subChannelItemDaoConfig;
    private final DaoConfig recordTimeDaoConfig;

    private final LeaderInfoDao leaderInfoDao;
    private final NewsEntityDao newsEntityDao;
    private final NewsdetailDao newsdetailDao;
    private final UserInfoDao userInfoDao;
    private final SubChannelItemDao subChannelItemDao;
    private final RecordTimeDao recordTimeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // super(db) must come first, as Java requires; the DAOs below then receive this session.
        super(db);

        // get returns null for a DAO class DaoMaster never registered, and clone() then throws
        // NullPointerException, so every DAO here must also be registered there.
        leaderInfoDaoConfig = daoConfigMap.get(LeaderInfoDao.class).clone();
        // initIdentityScope acts on the clone only; with IdentityScopeType.None no cache is kept,
        // with Session each row loads as one object per session.
        leaderInfoDaoConfig.initIdentityScope(type);

        newsEntityDaoConfig = daoConfigMap.get(NewsEntityDao.class).clone();
        newsEntityDaoConfig.initIdentityScope(type);

        newsdetailDaoConfig = daoConfigMap.get(NewsdetailDao.class).clone();
        newsdetailDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        subChannelItemDaoConfig = daoConfigMap.get(SubChannelItemDao.class).clone();
        subChannelItemDaoConfig.initIdentityScope(type);

        recordTimeDaoConfig = daoConfigMap.get(RecordTimeDao.class).clone();
        recordTimeDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are ready, each taking its own cloned config and
        // this session.
        leaderInfoDao = new LeaderInfoDao(leaderInfoDaoConfig, this);
        newsEntityDao = new NewsEntityDao(newsEntityDaoConfig, this);
        newsdetailDao = new NewsdetailDao(newsdetailDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        subChannelItemDao = new SubChannelItemDao(subChannelItemDaoConfig, this);
        recordTimeDao = new RecordTimeDao(recordTimeDaoConfig, this);

        // Maps each entity class to its DAO, which lets AbstractDaoSession methods such as
        // insert(entity) or load(Class, key) find the right DAO from an object or class.
        registerDao(LeaderInfo.class, leaderInfoDao);
        registerDao(NewsEntity.class, newsEntityDao);
        registerDao(Newsdetail.class, newsdetailDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(SubChannelItem.class, subChannelItemDao);
        registerDao(RecordTime.class, recordTimeDao);
    }
    
    /**
     * Returns the one instance built in the constructor; calls on it share the session's identity
     * scope.
     */
    public LeaderInfoDao getLeaderInfoDao() {
        return leaderInfoDao;
    }

    public NewsEntityDao getNewsEntityDao() {
        return newsEntityDao;
    }

    public NewsdetailDao getNewsdetailDao() {
        return newsdetailDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public SubChannelItemDao getSubChannelItemDao() {
        return subChannelItemDao;
    }

    public RecordTimeDao getRecordTimeDao() {
        return recordTimeDao;
    }

}
