/*
 * Shows one section's news list, titled from the launching intent, by filling in the base list
 * activity's title and page-loading hooks. loadNews signs a paged request with the section id and
 * the current time, then queues it. newsCallback hands every answer to the base load callback so
 * the list updates, then stores a successful page in the local database under the same section id.
 * Without an id extra no request is made and the empty view is shown.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.db.NewsEntityDaoHelper;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.ApiService;

import java.util.List;
import java.util.Map;

import app.helper.IntentUtil;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 更多新闻
 */
public class MoreNewsActivity extends SimpleNewsListActivity {

    /**
     * Keys a caller sets on the launching intent: getTitleText reads KEY_TITLE, and loadNews reads
     * KEY_ID as a long.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_ID = "key_id";
    private static final String defaultTitle = "新闻";
    /**
     * Set by each loadNews call and read later by newsCallback, so saved news is filed under the
     * section last requested.
     */
    private Long sectionId;
    private NewsEntityDaoHelper newsDaoHelper2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsDaoHelper2 = NewsEntityDaoHelper.getInstance(context);
    }

    @Override
    protected String getTitleText() {
        return getIntent().hasExtra(KEY_TITLE) ? getIntent().getStringExtra(KEY_TITLE) : defaultTitle;
    }

    @Override
    protected void loadNews(int pagesize, int offset) {
        if (getIntent().hasExtra(KEY_ID)) {
            // An id extra stored as another type reads as -1 here.
            sectionId = getIntent().getLongExtra(KEY_ID, -1);

            // section 925 has this option switched off
            newsAdapter.setCompact(!Long.valueOf(925).equals(sectionId));

            long times=System.currentTimeMillis();
            Map<String,String> params=AppPreferences.buildCommonParams(context);
            params.put("times",String.valueOf(times));
            params.put("productType","1");
            params.put("sectionid",String.valueOf(sectionId));
            // The base class's offset argument is sent as the page number.
            params.put("page",String.valueOf(offset));
            params.put("customerId", "demo");
            params.put("pagesize", String.valueOf(pagesize));
            // The signed input is the section id, '$', the timestamp, '$' and the signing key; for
            // section 7 at time 1000 it starts "7$1000$".
            String sign="$"+times+"$"+ "SIGN_KEY_PLACEHOLDER";
            params.put("sign", ApiConstants.md5(""+sectionId+sign));

            ApiService apiService = ApiClient.getInstance().create(ApiService.class);
            Call<MessageListEntity> call = apiService.getNewsBySectionId(params);
            call.enqueue(newsCallback);
            IntentUtil.trackCall(params, call);
        }else emptyView.showEmpty();
    }

    private Callback<MessageListEntity> newsCallback = new Callback<MessageListEntity>() {
        @Override
        public void onFailure(Call<MessageListEntity> call, Throwable t) {
            getLoadCallback().onFailure(call, t);
        }

        @Override
        public void onResponse(Call<MessageListEntity> call, Response<MessageListEntity> r) {
            // The base callback runs first, so the list updates even when nothing is saved. A null
            // body, a false breturn flag or a missing object skips the save.
            getLoadCallback().onResponse(call, r);
            MessageListEntity messageVO=r.body();
            if (messageVO != null && messageVO.isBreturn()&& messageVO.getObject()!=null){
                List<NewsEntity> newsEntityList = messageVO.getObject().getNewsList();
                if (null != newsEntityList) {
                    newsDaoHelper2.saveNewsById(newsEntityList, sectionId);
                }
            }

        }
    };
}
