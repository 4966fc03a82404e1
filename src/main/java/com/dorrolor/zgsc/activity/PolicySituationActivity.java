/*
 * Lists provincial government leaders in a paged, pull-to-refresh XListView and opens
 * PersonNewsActivity for a chosen leader at a chosen tab. onCreate makes the first request in
 * MODE_LOADING, onRefresh resets page to 1, and onLoadMore requests the current page.
 * LeaderListCallback uses loadMode to decide which indicator to stop and whether to replace or
 * append to the shared leaders list, which the adapter reads directly. page is advanced only when
 * a response brings at least one item, so it names the next page to fetch.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.view.XListView;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.LeaderInfo;
import com.dorrolor.zgsc.bean.LeaderListEntity;
import com.dorrolor.zgsc.bean.UserInfo;
import com.dorrolor.zgsc.https.ApiClient;
import com.dorrolor.zgsc.https.ApiService;
import com.dorrolor.zgsc.https.Md5Util;
import com.dorrolor.zgsc.view.CircleImageView;
import com.zhy.http.okhttp.b;

import app.common.util.LogUtil;
import app.helper.ImageLoader;
import app.helper.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicySituationActivity extends BaseActivity implements XListView.XListViewListener{
    private XListView listView;
    private PolicySituationAdapter adapter;
    /**
     * One-based number of the next page to request.
     */
    private int page = 1;
    private List<LeaderInfo> leaders = new ArrayList<>();
    /**
     * These modes tell the callback which kind of request produced the response; they are only
     * compared with ==, so only their distinctness matters.
     */
    private static final int MODE_LOADING = 9;
    private static final int MODE_LOAD_MORE = 11;
    private static final int MODE_REFRESH = 10;
    /**
     * Sent as the page size and also used as the threshold for more data: a page shorter than this
     * disables load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the most recent request; each load replaces it.
     */
    private Call<LeaderListEntity> call;
    private EmptyView emptyView;
    /**
     * Starts as MODE_LOADING and is never set back to it, so the full-screen loading view is
     * handled only for the first load.
     */
    private int loadMode = MODE_LOADING;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_situation);
        initViews();
        loadLeaders(PAGE_SIZE,page);
    }
    private void initViews() {
        emptyView = (EmptyView)findViewById(R.id.loading_layout);
        listView = (XListView)findViewById(R.id.aps_list);
        adapter = new PolicySituationAdapter();
        listView.setAdapter(adapter);
        // Load-more stays off until a full page has arrived.
        listView.setPullLoadEnable(false);
        TextView title = (TextView) findViewById(R.id.titlebar_title);
        title.setText("省政府");
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 第0项是列表头部
                if (position>0){
                    Intent intent = new Intent(getApplicationContext(),PersonNewsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("checkId",0);
                    // The position is shifted by one to index leaders; for example, tapping
                    // position 3 opens leaders.get(2), with checkId 0 selecting the record tab.
                    data.putSerializable("leaderInfo",leaders.get(position-1));
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        });
        listView.setXListViewListener(this);
        emptyView.showLoading();

    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, and the callback clears the list before adding the
        // results.
        loadMode = MODE_REFRESH;
        page = 1;
        loadLeaders(PAGE_SIZE,page);
    }

    @Override
    public void onLoadMore() {
        loadMode = MODE_LOAD_MORE;
        // Load-more requests the current page without changing it; the callback advances page only
        // when items come back.
        loadLeaders(PAGE_SIZE,page);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.f().a(this);
    }

    /**
     * 分页加载领导列表
     */
    public void loadLeaders(int pagesize,int page){
        // uid stays 0 when no user is stored.
        long uid = 0l;
        UserInfo userInfo = AppPreferences.getUserInfo(getApplicationContext());
        if(userInfo != null){
            uid = userInfo.getId();
        }
        // The same timestamp is sent as "times" and folded into the signature, so both must come
        // from this single value.
        long times = System.currentTimeMillis();

        HashMap params = new HashMap();
        params.put("uid", String.valueOf(uid));
        params.put("times",String.valueOf(times));
        params.put("page",String.valueOf(page));
        params.put("pagesize",String.valueOf(pagesize));
        params.put("platform",String.valueOf(2));
        // The signature is the MD5 of the timestamp concatenated with a fixed string.
        params.put("sign",
                Md5Util.md5(times + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "zgsc");
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        call = service.getLeaderEntityList(params);
        // enqueue returns immediately and the callback runs later. Retrofit on Android delivers
        // callbacks on the main thread, which is what lets them touch the views.
        call.enqueue(new LeaderListCallback());
        IntentUtil.logParams(params,call);
    }
    /**
     * 领导列表请求的回调
     */
    private class LeaderListCallback implements Callback<LeaderListEntity> {
        @Override
        public void onResponse(Call<LeaderListEntity> call, Response<LeaderListEntity> response) {
            try {
                // The indicator for the current mode is stopped first, so it ends even when the
                // body is empty or an error.
                if (loadMode == MODE_LOAD_MORE){
                    listView.stopLoadMore();
                }else {
                    listView.stopRefresh();
                }
                LeaderListEntity entity = response.body();

                if (entity!=null && entity.isBreturn()){
                    LeaderListEntity.LeaderList leaderList = entity.getObject();
                    List<LeaderInfo> list = new ArrayList<LeaderInfo>();
                    // A null list from the server is treated as empty. An empty page leaves page,
                    // leaders and the load-more state as they were.
                    if (leaderList.getList()!=null){
                        list = leaderList.getList();
                    }
                    if (list != null && list.size()>0) {
                        page+=1;
                        // For example, 7 items on page 2 set page to 3 and disable load-more,
                        // while 10 items keep it enabled.
                        if (list.size() < PAGE_SIZE) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // The initial load and refresh replace the contents, while load-more
                        // appends.
                        if (loadMode != MODE_LOAD_MORE) {
                            leaders.clear();
                        }
                        leaders.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The loading view is hidden on the first load even when the page was empty.
                    if (loadMode == MODE_LOADING) {
                        emptyView.hideAll();
                    }
                }else {
                    showToast(entity.getErrorinfo());
                }
            } catch (Exception e) {
                // Any exception while handling the response is only logged, and the list keeps its
                // previous state.
                LogUtil.log("msgFragment",e.toString());
            }
        }
        @Override
        public void onFailure(Call<LeaderListEntity> call, Throwable t) {
            // A failure stops the pull indicator, and on the first load the loading view; page is
            // left unchanged.
            if (loadMode == MODE_LOAD_MORE){
                listView.stopLoadMore();
            }else {
                listView.stopRefresh();
            }
            if (loadMode == MODE_LOADING) {
                emptyView.hideAll();
            }
            showToast("网络错误, 请稍后重试");
        }
    }
    /**
     * Reads leaders directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class PolicySituationAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return leaders.size();
        }

        @Override
        public LeaderInfo getItem(int position) {
            return leaders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final LeaderInfo leaderInfo = leaders.get(position);
            ViewHolder holder;
            // A row is inflated only when there is no recycled view; the holder stored in the tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(PolicySituationActivity.this).inflate(R.layout.activity_policy_situation_item, null);
                holder = new ViewHolder();
                holder.jobView = (TextView)convertView.findViewById(R.id.apsi_job);
                holder.nameView = (TextView)convertView.findViewById(R.id.apsi_name);
                holder.headImage = (CircleImageView) convertView.findViewById(R.id.apsi_head);
                holder.recordButton = (Button)convertView.findViewById(R.id.apsi_bt_record);
                holder.aboutButton = (Button)convertView.findViewById(R.id.apsi_bt_about);
                holder.workButton = (Button)convertView.findViewById(R.id.apsi_bt_work);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind so a recycled row launches with its current
            // leaderInfo. checkId 2, 1 and 0 select the about, work and record tabs of
            // PersonNewsActivity.
            holder.aboutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),PersonNewsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("checkId",2);
                    data.putSerializable("leaderInfo",leaderInfo);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });
            holder.workButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),PersonNewsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("checkId",1);
                    data.putSerializable("leaderInfo",leaderInfo);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });
            holder.recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),PersonNewsActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("checkId",0);
                    data.putSerializable("leaderInfo",leaderInfo);
                    intent.putExtras(data);
                    startActivity(intent);
                }
            });

            holder.jobView.setText(leaderInfo.getDuty());
            holder.nameView.setText(leaderInfo.getName());
            // 加载头像
            ImageLoader.displayImage(leaderInfo.getPicurl(),holder.headImage);
            return convertView;
        }
        /**
         * Row views found once at inflate time and reused while the row is recycled.
         */
        private class ViewHolder{
            TextView jobView;
            TextView nameView;
            CircleImageView headImage;
            Button recordButton;
            Button aboutButton;
            Button workButton;
        }
    }
}
