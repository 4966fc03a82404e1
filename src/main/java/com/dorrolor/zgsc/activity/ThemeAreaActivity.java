/*
 * Lists the theme areas for a City passed in the intent, or area id 0 when none is given. The
 * "type" extra decides what a tap does: open the leader list for that item, or return the item to
 * the caller. Either way the screen then closes. initViews ends by calling listView.startRefresh.
 * onRefresh calls loadAreas, and AreaResponseCallback replaces the whole list with the reply.
 * There is only ever one page, so load-more stays disabled.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.TopBar;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.adapter.ThemeAreaAdapter;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.City;
import com.dorrolor.zgsc.bean.ThemeAreaBean;
import com.dorrolor.zgsc.bean.ThemeAreaListBean;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.c.g_2;

import app.common.util.LogUtil;
import app.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAreaActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {

    /**
     * Values expected in the "type" extra.
     */
    public final static int MODE_SELECT_RESULT = 100;//结果模式
    public final static int MODE_OPEN_LEADER = 101;//打开活动
    private XListView listView;
    private EmptyView emptyView;

    private List<ThemeAreaBean> areaList = new ArrayList<>();
    private ThemeAreaAdapter areaAdapter;
    private City area;
    private TopBar topBar;
    /**
     * Stays -1 when the intent has no "type" extra; a tap then only closes the screen.
     */
    private int pickType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_area_layout);

        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

        // Position 0 is skipped; data rows start at 1, so tapping position 3 picks adapter item 2.
        if (index == 0) return;

        //获取区域主题，打开对应栏目
        if (areaList.size() > 0) {
            ThemeAreaBean currentObj = areaAdapter.getItem(index - 1);
            switch (pickType) {

                case MODE_OPEN_LEADER://领导风采
                    Intent intent = new Intent(context, LeaderListActivity.class);
                    if (area != null) {
                        // The city is passed on only when one was given to this screen.
                        intent.putExtra("area", area);
                    }
                    intent.putExtra("data", currentObj);
                    startActivity(intent);
                    break;
                case MODE_SELECT_RESULT://作为结果返回
                    Intent data = new Intent();
                    data.putExtra("data", currentObj);
                    // The caller receives the chosen ThemeAreaBean under "data".
                    setResult(RESULT_OK, data);
                    break;
            }
            // Runs for every pickType, including -1, once the list has items.
            finish();
        }
    }

    @Override
    public void onRefresh() {
        loadAreas();
    }

    @Override
    public void onLoadMore() {

    }

    public void initViews() {

        Intent data = getIntent();
        if (data.hasExtra("area")) {
            // Without this extra, area stays null and loadAreas sends area id 0.
            area = (City) data.getSerializableExtra("area");
        }

        if (data.hasExtra("type")) {
            pickType = data.getIntExtra("type", -1);
        }

        listView = (XListView) findViewById(R.id.mlistview);
        emptyView = (EmptyView) findViewById(R.id.emptyLayout);
        areaAdapter = new ThemeAreaAdapter(context, areaList);
        listView.setAdapter(areaAdapter);
        // All areas arrive in one reply, so only pull-to-refresh is enabled.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        listView.setXListViewListener(this);

        listView.setOnItemClickListener(this);

        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setOnclickListener(new TopBar.TopBarListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        // This starts the first load; the list stays empty until the callback fills it.
        listView.startRefresh();

    }


    class AreaResponseCallback extends NetworkErrorCallback {


        @Override
        public void onResponse(String response, int id) {
            try {
                // The refresh indicator is stopped before parsing, so it stops even when parsing
                // throws.
                listView.stopRefresh();

                ThemeAreaListBean obj = gson.fromJson(new String(response), ThemeAreaListBean.class);
                if (obj.isBreturn()) {

                    List<ThemeAreaBean> areas = obj.getObject().getList();
                    if (areas != null && areas.size() > 0) {
                        emptyView.hideAll();
                        // Each refresh replaces the list instead of adding to it.
                        areaList.clear();
                        areaList.addAll(areas);
                        areaAdapter.notifyDataSetChanged();
                    } else {
                        // An empty result shows the empty state but does not clear items that were
                        // loaded before.
                        emptyView.showEmpty();
                    }
                } else {
                    ToastUtil.show(context, obj.getErrorinfo());
                }
            } catch (Exception e) {
                // Parse errors and null fields are logged and then dropped.
                LogUtil.print("MyCollect", e.toString());
            }
        }
    }

    public void loadAreas() {
        Map<String, String> params = new HashMap<>();
        long time = System.currentTimeMillis();
        UserInfo user = AppPreferences.getUserInfo(context);
        // Sends uid 0 when no user is stored.
        params.put("uid", "" + (user != null ? user.getId().longValue() : 0L));
        params.put("areaid", "" + (area != null ? area.getId() : 0L));
        params.put("times", "" + time);
        //签名：区域id$时间戳$密钥
        String signStr = "" + (area != null ? area.getId() : 0L) + "$" + time + "$YOUR_SIGN_KEY";
        // For area id 12 and timestamp t, the hashed string is "12$t$" followed by the key; the
        // area id and time match the ones sent as parameters.
        params.put("sign", ApiConstants.md5(signStr));
        ((g_2) OkHttpUtils.k().h("https://api.example/depart/list")).b(params).d().
                f(new AreaResponseCallback());
    }
}
