package com.dorrolor.zgsc.db;

import java.util.List;

/**
 * A helper over one cache table: what Settings counts and clears as the app's cache.
 */
public interface ICacheDaoHelper<T> {

    /** 获取所有缓存数据 */
    List<T> getAll();

    /** 清空缓存数据 */
    void clearAll();
}
