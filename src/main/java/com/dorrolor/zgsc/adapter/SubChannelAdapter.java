/*
 * Feeds a list of SubChannelItem to an AdapterView. Each new row inflates item_yfw_recommend_grid
 * and caches its views in a ViewHolder kept as the view's tag. A reused view gets its holder back
 * from the tag, so findViewById runs only on inflation, and every bind sets the name text.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SubChannelItem;

import java.util.List;

public class SubChannelAdapter extends BaseAdapter {

    private List<SubChannelItem> items;
    private Context context;

    /**
     * Keeps the caller's list reference, so count and items follow that list; the view shows
     * changes after notifyDataSetChanged.
     */
    public SubChannelAdapter(Context context, List<SubChannelItem> models){
        this.context = context;
        this.items = models;
    }

    @Override
    public SubChannelItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SubChannelItem model = getItem(position);
        if (convertView == null) {
            // Inflating with a null parent drops the layout_* attributes of the row's root view.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_yfw_recommend_grid, null);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_fyw_image);
            holder.text = (TextView) convertView.findViewById(R.id.item_fyw_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(model.getName());
        return convertView;
    }

    private class ViewHolder {
        ImageView image;
        TextView text;
    }
}
