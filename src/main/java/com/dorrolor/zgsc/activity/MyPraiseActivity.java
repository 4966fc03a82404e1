/*
 * Lists the news the signed-in user has liked, by filling in the base list activity's title and
 * page-loading hooks. Each page request carries the user id, client version and paging values. It
 * is answered directly through the base load callback, and nothing is saved locally.
 */
package com.dorrolor.zgsc.activity;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.MessageListEntity;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiService;

import java.util.HashMap;
import java.util.Map;

import app.helper.IntentUtil;
import retrofit2.Call;

public class MyPraiseActivity extends SimpleNewsListActivity {

    @Override
    protected void loadNews(int pagesize, int offset) {
        long times = System.currentTimeMillis();

        HashMap<String, String> params = new HashMap<>();
        // The base class's offset argument is sent as the page number.
        params.put("page", String.valueOf(offset));
        params.put("platform", "2");
        params.put("pagesize", String.valueOf(pagesize));
        params.put("uid", String.valueOf(AppPreferences.getUserId(context)));
        params.put("customerId", "demo");
        params.put("clientversion", String.valueOf(AppPreferences.getVersionCode(context)));

        ApiService apiService = ApiClient.getInstance().create(ApiService.class);

        Call<MessageListEntity> listCall = apiService.getPraiseMessages(params);
        listCall.enqueue(getLoadCallback());
        IntentUtil.trackCall(params, listCall);
    }

    @Override
    protected String getTitleText() {
        return "我的点赞";
    }

}
