/*
 * Lists the signed-in user's collected news, using the base list activity's views and paging
 * fields. loadNews sends a signed, paged request. Its GsonCallback either appends the returned
 * list and stops the refresh and load-more indicators, or shows the empty view when the server
 * reports failure. Transport errors go to the base load callback.
 */
package com.dorrolor.zgsc.activity;

import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.CollectEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.GsonCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.c.g_2;

import app.helper.DateUtil;
import app.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyCollectActivity extends SimpleNewsListActivity {

    private static final String TAG = "MyCollectActivity";

    @Override
    protected void loadNews(int pagesize, int offset) {
        long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        UserInfo userInfo = AppPreferences.getUserInfo(context);
        // With no stored user, the request goes out with uid 0, and the signature is built from
        // that 0 too.
        long id = 0;
        if (userInfo != null) {
            id = userInfo.getId();
        }
        params.put("uid", id + "");

        params.put("page", offset + "");
        params.put("pagesize", pagesize + "");
        params.put("times", times + "");
        // The signed input is the user id, '$', the timestamp, '$' and the signing key; uid 42 at
        // time 1000 gives "42$1000$" followed by the key.
        params.put("sign", ApiConstants.md5(id + "$" + times + "$" + "SIGN_KEY_PLACEHOLDER"));
        params.put("customerId", "demo");
        ((g_2) OkHttpUtils.k().h("https://api.example/user/collection/list/new")).b(params).d()
                .f(new GsonCallback<CollectEntity>() {
                    @Override
                    public void onResponse(CollectEntity response, int i) {
                        try {
                            // A null response or a missing object throws here and lands in the
                            // catch below, which handles it like a network error.
                            if (response.isBreturn()) {
                                listView.stopRefresh();
                                listView.stopLoadMore();
                                listView.setRefreshTime(DateUtil.format(System.currentTimeMillis(), "MM-dd HH:mm"));
                                appendNews(response.getObject().getList());
                                newsAdapter.notifyDataSetChanged();
                            } else {
                                emptyView.showEmpty();
                            }
                        } catch (Exception e) {
                            LogUtil.log(TAG, e.toString());
                            // An error counts as a network error; a failed load more gives its
                            // page back.
                            listView.stopRefresh();
                            listView.stopLoadMore();
                            if (listState == STATE_LOAD_MORE) {
                                pageNo--;
                            }
                            showToast("网络错误， 请重试");
                            if (newsAdapter.getCount() == 0) {
                                emptyView.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getLoadCallback().onFailure(null, null);
                    }
                });
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

}
