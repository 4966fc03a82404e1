/*
 * Grid adapter that shows a name and a picture for each entity, both read from the entity's leader
 * entity. It keeps its own list: the constructor copies the given items, and replaceItems swaps
 * the contents and refreshes the grid.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.ImageLoader;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

import java.util.ArrayList;
import java.util.List;

public class OfficerGridAdapter extends BaseAdapter {

    /**
     * This is the adapter's own copy, so later changes to the caller's list do not reach the grid
     * until replaceItems is called.
     */
    private List<NewsEntity> items = new ArrayList<>();
    private Context context;

    public OfficerGridAdapter(Context context, List<NewsEntity> items) {
        this.context = context;
        // addAll throws on a null list, so callers must pass an empty list instead.
        this.items.addAll(items);
    }
    /**
     * The grid has no rows until replaceItems supplies data.
     */
    public OfficerGridAdapter(Context context) {
        this.context = context;
    }
    public void replaceItems(List<NewsEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public NewsEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsEntity item = getItem(position);
        OfficerHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_officer_grid, null);
            holder = new OfficerHolder();
            holder.name = (TextView) convertView.findViewById(R.id.officer_name);
            holder.image = (ImageView) convertView.findViewById(R.id.office_img);
            convertView.setTag(holder);
        } else {
            holder = (OfficerHolder) convertView.getTag();
        }
        // Text and image are reset on every bind, so a recycled cell does not keep the previous
        // officer's data.
        holder.name.setText(item.getLeaderEntity().getName());
        ImageLoader.displayImage(item.getLeaderEntity().getPicurl(), holder.image);
        return convertView;
    }

    private class OfficerHolder {
        private TextView name;
        private ImageView image;
    }

}
