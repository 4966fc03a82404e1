/*
 * Shows a single list of up to 50 app entries, fetched once when the view is first created, with
 * pull-to-refresh and pull-to-load both turned off. loadNotices sends the signed request, and
 * NoticeResponseCallback parses the JSON and replaces the contents of the notices list that the
 * adapter displays.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.AppListAdapter;
import com.dorrolor.zgsc.bean.AppBeanList;
import com.dorrolor.zgsc.bean.YiZhanTongAppBean;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFragment extends BaseFragment {
    private EmptyView emptyView;
    private XListView listView;
    private AppListAdapter adapter;
    private List<AppBeanList> notices = new ArrayList<>();

    /**
     * sign is ApiConstants.md5 of the same millisecond value sent as times, joined by "$" to the
     * key string.
     */
    private void loadNotices() {
        Map<String, String> ps = new HashMap<>();
        ps.put("platform", "2");
        ps.put("pagesize", "50");
        long times = System.currentTimeMillis();
        ps.put("times", String.valueOf(times));
        String chatKey = "SIGN_SECRET_PLACEHOLDER";
        String signs = times + "$" + chatKey;
        ps.put("sign", ApiConstants.md5(signs));
        ps.put("customerId", "zgsc");
        OkHttpUtils.k().h("https://api.portal.example/webapp/list")
                .b(ps)
                .d()
                .f(new NoticeResponseCallback());
    }

    private class NoticeResponseCallback extends NetworkErrorCallback {
        @Override
        public void onResponse(String response, int id) {
            try {
                // Any exception, such as malformed JSON or a null bean, is caught and logged under
                // the "yizhantong" tag, and the list keeps its previous contents.
                YiZhanTongAppBean yiZhanTongAppBean = gson.fromJson(response, YiZhanTongAppBean.class);
                if (yiZhanTongAppBean.isBreturn()) {
                    List<AppBeanList> items = yiZhanTongAppBean.getObject();
                    // A successful but empty or null result keeps whatever was shown before
                    // instead of clearing the list.
                    if (items != null && items.size() > 0) {
                        notices.clear();
                        notices.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(context, yiZhanTongAppBean.getErrorinfo());
                }
            } catch (Exception ex) {
                LogUtil.e("yizhantong", ex.toString());
            }
        }
    }

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.message_list);
        emptyView = (EmptyView) view.findViewById(R.id.emptyLayout);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        adapter = new AppListAdapter(context, notices);
        listView.setAdapter(adapter);
        // The empty view is put in its empty state here, and nothing in this class changes it
        // afterwards.
        emptyView.showEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.f().a(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container, no view is created and no request is sent.
        if (container == null) {
            return null;
        }
        // rootView is reused across view recreation: only the first inflation builds the list and
        // calls loadNotices, and a reused view is detached from its old parent before being
        // returned.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_my_message_layout, null);
            initViews(rootView);
            loadNotices();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
