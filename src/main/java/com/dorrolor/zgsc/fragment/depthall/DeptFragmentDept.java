/*
 * Shows a grid of sub-channel sections fetched from the server and opens a detail screen for the
 * one tapped. onCreate reads the type argument and gets the DAO helper. onCreateView inflates or
 * reuses the root view and calls initViews, which wires the grid and, when online, starts
 * loadChannels. ChannelCallback parses the reply, refills the shared items list, stores it through
 * the DAO helper and swaps in the matching objects list before refreshing the adapter. The click
 * handler indexes items and objects by the same position, so the callback must fill both lists
 * together.
 */
package com.dorrolor.zgsc.fragment.depthall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.view.EmptyView;
import com.dorrolor.zgsc.activity.AreaNewsActivity;
import com.dorrolor.zgsc.activity.SpecialAreaActivity;
import com.dorrolor.zgsc.bean.SubChannelEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;
import com.dorrolor.zgsc.db.SubChannelItemDaoHelper;
import com.dorrolor.zgsc.fragment.BaseFragment;
import com.dorrolor.zgsc.https.ApiConstants;
import com.dorrolor.zgsc.https.NetworkErrorCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import app.helper.ImageLoader;
import app.network.ConnectivityChecker;
import app.common.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeptFragmentDept extends BaseFragment {

    private View rootView7;
    private EmptyView emptyView;
    private ChannelAdapter adapter;
    private Handler handler;
    /**
     * Section type sent with the list request. It is "2" unless the arguments supply one, and "3"
     * makes a tap open the area news screen instead of the special area screen.
     */
    private String type;
    /**
     * Shared with ChannelAdapter by reference and refilled in place by ChannelCallback, so
     * notifyDataSetChanged is enough to show new data.
     */
    private List<SubChannelItem> items = new ArrayList<>();
    private List<SubChannelEntity.SubChannelObject> objects = new ArrayList<>();
    /**
     * Obtained in onCreate; it receives each item list that is fetched successfully.
     */
    private SubChannelItemDaoHelper daoHelper;
    private String title;

    public DeptFragmentDept() {
        type = "2";
    }

    private void initViews() {
        emptyView = (EmptyView) (rootView7.findViewById(R.id.loading_layout));
        GridView gridView = (GridView) rootView7.findViewById(R.id.fjd_gridview);
        adapter = new ChannelAdapter(items);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "3" passes only the id and the name. Other types pass the whole item plus
                // the object at the same position, and these casts throw at runtime if either one
                // is not Serializable.
                if (type.equals("3")) {
                    Intent intent = new Intent(context, AreaNewsActivity.class);
                    intent.putExtra("id", items.get(position).getId());
                    intent.putExtra("title", items.get(position).getName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SpecialAreaActivity.class);
                    intent.putExtra("subChannelItem", (Serializable) items.get(position));
                    intent.putExtra("object", (Serializable) objects.get(position));
                    startActivity(intent);
                }
            }
        });
        handler = new ChannelHandler();
        // When offline, no request is made and the empty state is shown straight away.
        if (ConnectivityChecker.isConnected(getActivity())) {
            emptyView.showLoading();
            loadChannels();
        } else {
            emptyView.showEmpty();
        }
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * 根据type新建一个实例
     */
    public static DeptFragmentDept newInstance(String type) {
        DeptFragmentDept fragment = new DeptFragmentDept();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the form parameters: a fixed uid "0", the current type, the current millisecond
     * timestamp, and a sign that is the MD5 of that timestamp followed by a fixed suffix, so each
     * call signs a fresh value. The map, the section list URL and a new ChannelCallback are then
     * handed to the OkHttpUtils call chain.
     */
    private void loadChannels() {
        Long times = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("uid", "0");
        params.put("type", this.type);
        params.put("times", String.valueOf(times));
        params.put("sign", ApiConstants.md5(times + "$YOUR_SIGN_SECRET"));
        params.put("customerId", "YOUR_CUSTOMER_ID");
        OkHttpUtils.k().h("https://service.example/section/list").b(params).d().f(new ChannelCallback());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The argument replaces the constructor default; newInstance always stores "type".
            type = getArguments().getString("type");
        }
        daoHelper = SubChannelItemDaoHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept when the fragment's view is recreated. It is first detached
        // from its old parent, because a view can have only one parent and adding a view that is
        // still attached throws.
        if (rootView7 == null) {
            rootView7 = inflater.inflate(R.layout.fragment_joindept, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView7.getParent();
        if (parent != null) {
            parent.removeView(rootView7);
        }
        initViews();
        return rootView7;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }


    /**
     * Renders each item as an icon and name cell, reusing convertView through a ViewHolder stored
     * as its tag.
     */
    private class ChannelAdapter extends BaseAdapter {
        private List<SubChannelItem> items;

        public ChannelAdapter(List<SubChannelItem> items) {
            this.items = items;
        }

        @Override
        public SubChannelItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubChannelItem item = getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_joindept_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.fjd_iv);
                holder.title = (TextView) convertView.findViewById(R.id.fjd_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null picture URL leaves the icon as it is.
            if (item.getPicurl() != null) {
                ImageLoader.displayImage(item.getPicurl(), holder.icon);
            }
            holder.title.setText(item.getName());
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView title;
        }
    }

    private class ChannelCallback extends NetworkErrorCallback {

        @Override
        public void onResponse(String response, int id) {
            try {
                // Any exception in this block, such as malformed JSON or a missing object list,
                // ends in the empty state instead of a crash.
                SubChannelEntity entity = gson.fromJson(response, SubChannelEntity.class);
                if (entity.isBreturn()) {
                    ArrayList<SubChannelEntity.SubChannelObject> objects1 = entity.getObject();
                    // items must stay aligned with objects, which is replaced below
                    items.clear();
                    for (SubChannelEntity.SubChannelObject subChannelObject : objects1) {
                        SubChannelItem subChannel = subChannelObject.getSection();
                        items.add(subChannel);
                    }
                    // Stores the new list through the DAO helper before the adapter is refreshed.
                    daoHelper.insertChannelItemLis(items);
                    objects = objects1;
                    adapter.notifyDataSetChanged();
                    emptyView.hideAll();
                } else {
                    ToastUtil.showToast(context, entity.getErrorinfo());
                    emptyView.showEmpty();
                }

            } catch (Exception e) {
                emptyView.showEmpty();
            }
        }
    }

    /**
     * On any message it hides the loading state and redraws the grid.
     */
    private class ChannelHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            emptyView.hideAll();
            adapter.notifyDataSetChanged();
        }
    }
}
