/*
 * Shows ThemeAreaBean items as single text rows, each labelled with the bean's depart value, and
 * reuses rows through a holder kept in the view tag.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.ThemeAreaBean;

import java.util.List;

public class ThemeAreaAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeAreaBean> items;

    public ThemeAreaAdapter(Context context, List<ThemeAreaBean> items) {
        this.context = context;
        // Holds the caller's list by reference, so it must not be null for getCount, and changes
        // to it appear once the adapter is notified.
        this.items = items;
    }

    public ThemeAreaBean getItem(int position) {
        return this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeAreaBean item = getItem(position);
        ThemeAreaHolder holder;
        // A new row inflates the layout and caches its text view; a recycled row reads its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_theme_area_layout, null);
            holder = new ThemeAreaHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ThemeAreaHolder) convertView.getTag();
        }
        holder.name.setText(item.getDepart());
        return convertView;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    class ThemeAreaHolder {
        TextView name;
    }

}
