/*
 * Supplies at most eight channel_item cells for a list of SubChannelItem, and cell 7 shows an
 * arrow image where a name would go. A label is cleared for the last list entry while editable is
 * false, and for the entry at pendingRemovePosition until removePendingItem removes it from the
 * list and resets the mark to -1.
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
public class SubChannelGridAdapter extends BaseAdapter {

    public List<SubChannelItem> items;
    boolean editable = true;
    public int pendingRemovePosition= -1;
    private Context context;
    private TextView textView;
    private ImageView arrowView;

    public SubChannelGridAdapter(Context context, List<SubChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Appends to the same list object the adapter was given and redraws the grid.
     */
    public void addItem(SubChannelItem pitem) {
        this.items.add(pitem);
        notifyDataSetChanged();
    }

    /**
     * Never reports more than 8 cells: a list of 20 still gives 8, and a null list gives 0.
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
     * A null or empty list yields null, and a position past the end throws from List.get.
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
     * Inflates a fresh view on each call without reusing convertView; position 7 only makes the
     * arrow visible and sets no text.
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
            // When not editable, the last entry's label is cleared; this only reaches a cell for
            // lists of at most 7 items, for example cell 2 of a 3-item list.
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
     * Needs pendingRemovePosition set to a valid index first, since List.remove(-1) throws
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
     * Swaps in a new list but does not notify, so the grid keeps its old cells until
     * notifyDataSetChanged is called.
     */
    public void setItems(List<SubChannelItem> items) {
        this.items= items;
    }

    /**
     * Marks the cell and redraws at once, so its label goes blank before removePendingItem deletes
     * the entry.
     */
    public void setPendingRemovePosition(int position) {
        this.pendingRemovePosition= position;
        notifyDataSetChanged();
    }

}
