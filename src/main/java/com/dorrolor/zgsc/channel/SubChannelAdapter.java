/*
 * Feeds a grid up to eight channel_item cells from a list of SubChannelItem, with the eighth cell
 * showing an arrow image instead of a name. A cell's label is blanked in two cases: the last list
 * entry when not editable, and the entry chosen by setPendingRemovePosition until
 * removePendingItem deletes it and resets the mark to -1.
 */
package com.dorrolor.zgsc.channel;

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

/**
 * 对频道的adapter
 */
public class SubChannelAdapter extends BaseAdapter {

    public List<SubChannelItem> items;
    boolean editable = true;
    public int pendingRemovePosition= -1;
    private Context context;
    private TextView textView;
    private ImageView arrowView;

    public SubChannelAdapter(Context context, List<SubChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Adds to the list given to the constructor or setItems, since the adapter keeps that
     * reference.
     */
    public void addItem(SubChannelItem pitem) {
        this.items.add(pitem);
        notifyDataSetChanged();
    }

    /**
     * Caps the grid at 8 cells: a 12-item list shows cells 0 to 7, and the rest stay in items.
     */
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        if(this.items.size() > 8) {
            return 8;
        }
        return this.items.size();
    }

    public List<SubChannelItem> getItems() {
        return this.items;
    }

    /**
     * Returns null only for a null or empty list; any other out-of-range position throws from
     * List.get.
     */
    public SubChannelItem getItem(int position) {
        if ((this.items == null) || (this.items.size() == 0)) {
            return null;
        }
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view is inflated on every call and convertView is not reused; cell 7 only shows the
     * arrow and leaves its label unset.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        SubChannelItem pitem = null;
        convertView = LayoutInflater.from(this.context).inflate(R.layout.channel_item,
                null);
        textView = (TextView) convertView.findViewById(R.id.text_item);
        pitem = (SubChannelItem) getItem(position);
        if(position == 7){
            arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            arrowView.setVisibility(View.VISIBLE);
        }else {
            textView.setText(pitem.getName());
            // With 5 items and editable false, cell 4 is blank, while for lists over 7 items the
            // last entry lies past the cells that show names.
            if (!editable){
                if(position == this.items.size() - 1)
                    textView.setText(""); }
            if(pendingRemovePosition == position)
                textView.setText("");
        }
        return convertView;
    }

    public boolean isEditable() {
        return this.editable;
    }

    /**
     * pendingRemovePosition must be a valid index, because at -1 List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removePendingItem() {
        this.items.remove(this.pendingRemovePosition);
        this.pendingRemovePosition= -1;
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Replaces the list without notifying, so the caller must call notifyDataSetChanged for the
     * grid to redraw.
     */
    public void setItems(List<SubChannelItem> items) {
        this.items= items;
    }

    /**
     * Notifying redraws the grid at once, so the marked cell shows a blank label before it is
     * removed.
     */
    public void setPendingRemovePosition(int position) {
        this.pendingRemovePosition= position;
        notifyDataSetChanged();
    }

}
