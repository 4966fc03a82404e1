/*
 * Feeds a grid of Application entries, each cell showing the entry's name and an icon that
 * ImageLoader fetches from the entry's picture URL. The adapter keeps its own list, filled by the
 * first constructor or by replaceAll, and getView reuses inflated cells through a holder stored in
 * the view tag.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.Application;

import app.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ApplicationGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The adapter's own list: the constructor and replaceAll copy the caller's entries in with
     * addAll, so later changes to the caller's list show only after another replaceAll.
     */
    private List<Application> applications = new ArrayList<>();

    public ApplicationGridAdapter(Context context, List<Application> applications) {
        this.context = context;
        this.applications.addAll(applications);
    }

    /**
     * Swaps the whole content and calls notifyDataSetChanged, so the grid redraws its cells with
     * the new entries.
     */
    public void replaceAll(List<Application> applications) {
        this.applications.clear();
        this.applications.addAll(applications);
        notifyDataSetChanged();
    }

    /**
     * Starts with an empty grid; fill it later with replaceAll.
     */
    public ApplicationGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Application getItem(int index) {
        return applications.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getCount() {
        return applications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Application item = getItem(position);
        ApplicationItemHolder itemHolder = null;
        // A fresh cell is inflated and its child views are cached in a holder on the tag; a
        // recycled cell reuses that holder, so only the text and icon are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_osf_grid, null);
            itemHolder = new ApplicationItemHolder();
            itemHolder.nameView = (TextView) convertView.findViewById(R.id.tv_osf_name);
            itemHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_osf_icon);
            itemHolder.container = (LinearLayout) convertView.findViewById(R.id.osf_ll);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ApplicationItemHolder) convertView.getTag();
        }

        itemHolder.nameView.setText(item.getName());
        ImageLoader.display(item.getPicurl(), itemHolder.iconView);
        return convertView;
    }

    private class ApplicationItemHolder {
        private TextView nameView;
        private ImageView iconView;
        private LinearLayout container;
    }

}
