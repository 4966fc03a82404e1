/*
 * Gives SimpleNewsListActivity the title "我的转发" and a page request for news the current user
 * forwarded; loadNews sends the query and passes the reply to the superclass's load callback.
 */
package com.dorrolor.zgsc.activity;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiService;

import app.helper.IntentUtil;

import java.util.HashMap;

import retrofit2.Call;

/**
 *  功能： 列表显示我转发的新闻
 */
public class MyShareActivity extends SimpleNewsListActivity {
    @Override
    protected void loadNews(int pageSize, int pageNum) {
        // The platform is fixed to "2", the client version and uid come from preferences, and the
        // page and pagesize are taken as given.
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "2");
        map.put("clientversion", "" + AppPreferences.getVersionCode(context));
        map.put("uid", AppPreferences.getUserId(context) + "");
        map.put("page", pageNum + "");
        map.put("pagesize", pageSize + "");
        map.put("customerId", "your_customer_id");
        Call<MessageListEntity> call = ApiClient.getInstance().create(ApiService.class).getForwardNewsMessages(map);
        call.enqueue(getLoadCallback());
        IntentUtil.trackRequest(map, call);
    }

    @Override
    protected String getTitleText() {
        return "我的转发";
    }

}
