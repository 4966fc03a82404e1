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
 * 已订阅频道的adapter: the grid of DragGrid. In edit mode every channel except the fixed one
 * (isorder "6") shows a remove mark and can be dragged to a new place.
 */
public class DragAdapter extends BaseAdapter {

    /** 是否处于编辑(排序删除)状态, shared by every grid */
    public static boolean isEditMode = false;
    /** 是否允许拖动, follows isEditMode on every refresh */
    public static boolean dragEnabled = false;

    private Context context;
    private List<SubChannelItem> items;
    /** false while an item is dragged: the cell at holdPosition stays empty */
    private boolean showDropItem = true;
    /**
     * -1 means no cell is held. exchange sets it, and showing the drop item again clears it.
     */
    private int holdPosition = -1;
    private OnItemRemovedListener onItemRemovedListener;

    public interface OnItemRemovedListener {
        void onItemRemoved(SubChannelItem item);
    }

    public DragAdapter(Context context, List<SubChannelItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return items == null ? 0 : items.size();
    }

    @Override
    public SubChannelItem getItem(int position) {
        // Gives null for a null list or a bad position; getView reads the item at once, so its
        // position must be in range.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever exchange moves it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_item);
        ImageView removeView = (ImageView) convertView.findViewById(R.id.arrow);
        final SubChannelItem item = getItem(position);
        textView.setText(item.getName());
        // Reset every state, because a recycled convertView may still be hidden or marked from an
        // earlier position.
        textView.setSelected(false);
        textView.setEnabled(true);
        convertView.setVisibility(View.VISIBLE);

        // The fixed headline channel can be neither removed nor moved.
        boolean removable = isEditMode && !"6".equals(item.getIsorder());
        if (removable) {
            removeView.setImageResource(android.R.drawable.ic_delete);
            removeView.setVisibility(View.VISIBLE);
            removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeItem(item);
                }
            });
        } else {
            // Clear the listener as well, so a recycled view cannot remove the item it showed
            // before.
            removeView.setOnClickListener(null);
            removeView.setVisibility(View.GONE);
        }

        // The dragged item's own cell stays empty until the drop.
        if (!showDropItem && position == holdPosition) {
            convertView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh of any adapter copies the shared edit flag into the shared drag flag.
        dragEnabled = isEditMode;
        super.notifyDataSetChanged();
    }

    /**
     * 拖动后交换位置: the item at {@code from} moves to {@code to}, the ones between shift by one.
     */
    public void exchange(int from, int to) {
        // Out-of-range positions are ignored, and the list stays as it was.
        if (items == null || from < 0 || to < 0 || from >= items.size() || to >= items.size()) {
            return;
        }
        // The held position follows the item to its new place, so the empty cell moves with the
        // drag.
        holdPosition = to;
        // Remove, then insert: moving from 1 to 4 turns [A,B,C,D,E] into [A,C,D,E,B].
        SubChannelItem dragItem = items.remove(from);
        items.add(to, dragItem);
        notifyDataSetChanged();
    }

    public void setShowDropItem(boolean show) {
        showDropItem = show;
        // Showing the item ends the hold; hiding it keeps holdPosition for the next exchange.
        if (show) {
            holdPosition = -1;
        }
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        onItemRemovedListener = listener;
    }

    private void removeItem(SubChannelItem item) {
        // Removes by equality, so with duplicates only the first match goes.
        items.remove(item);
        if (onItemRemovedListener != null) {
            // With a listener the refresh is left to it; without one the grid refreshes here.
            onItemRemovedListener.onItemRemoved(item);
        } else {
            notifyDataSetChanged();
        }
    }
}
