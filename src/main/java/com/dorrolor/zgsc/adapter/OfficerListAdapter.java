/*
 * Lists officer groups, each row showing the group's name and a nested grid of its entries filled
 * through OfficerGridAdapter. Tapping a grid cell opens PersonNewsActivity for that entry's
 * leader.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.PersonNewsActivity;
import com.dorrolor.zgsc.bean.NewsEntity;
import com.dorrolor.zgsc.bean.Officer;

import app.helper.IntentUtil;

import java.util.List;

/**
 * 领导班子对应的适配器
 *
 */
public class OfficerListAdapter extends BaseAdapter {
    private Context context;
    private List<Officer> officers;
    private Fragment fragment;
    private final String messageError = "服务器异常，请稍后再试";
    private StringBuilder buffer;

    public OfficerListAdapter(Fragment fragment, List<Officer> officers) {
        this.fragment = fragment;
        // The context is taken once from the fragment's activity, so the fragment has to be
        // attached when the adapter is built.
        this.context = fragment.getActivity();
        this.officers = officers;
        this.buffer = this.buffer;
    }

    @Override
    public Officer getItem(int i) {
        return officers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return officers.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Officer officer = getItem(i);
        // A new row, grid adapter and click listener are made on every call; convertView is not
        // reused.
        view = LayoutInflater.from(context).inflate(R.layout.item_provincial_gov, null);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        GridView gw = (GridView) view.findViewById(R.id.gv_osf);

        OfficerGridAdapter adapter = new OfficerGridAdapter(context);
        gw.setAdapter(adapter);

        String name = officer.getName();
        // A two-character name gets a full-width space entity between its characters, rendered
        // through Html.fromHtml; names of other lengths are shown as they are.
        if (name.length() == 2) {// 调整第一个字和第二个字的间隔
            tvName.setText(Html.fromHtml(name.charAt(0) + "&#12288;" + name.charAt(1)));
        } else {
            tvName.setText(officer.getName());
        }
        ((OfficerGridAdapter) gw.getAdapter()).replaceItems(officer.getList());

        gw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid's list entries are cast to NewsEntity, and the leader entity of the
                // tapped one is passed as leaderInfo with checkId 0.
                NewsEntity temp = (NewsEntity) officer.getList().get(i);
                Bundle data = new Bundle();
                data.putInt("checkId", 0);
                data.putSerializable("leaderInfo", temp.getLeaderEntity());
                IntentUtil.startActivity(context, PersonNewsActivity.class, data);
            }
        });

        return view;
    }

    class OfficerItemHolder {
        TextView nameView;
        GridView gridView;
    }
}
