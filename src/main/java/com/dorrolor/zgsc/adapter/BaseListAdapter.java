/*
 * Generic list adapter that leaves row creation and recycling to ViewHolder and per-row binding to
 * subclasses. getView gets or builds a holder for the configured layout, passes it with the whole
 * list and the position to bindView, then returns the holder's root view.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter基类
 *
 * @param <T> 数据泛型
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutId;

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = list;
        this.layoutId = layoutId;
    }

    private ViewHolder getHolder(int position, View view, ViewGroup viewGroup) {
        return ViewHolder.get(this.context, view, viewGroup, this.layoutId, position);
    }

    /**
     * Only swaps the list reference; the list view shows the new rows once notifyDataSetChanged is
     * called.
     */
    public void setItems(List<T> list) {
        this.items = list;
    }

    public abstract void bindView(ViewHolder viewHolder, List<T> list, int position);

    public int getCount() {
        // A null list counts as zero rows rather than throwing.
        return this.items == null ? 0 : this.items.size();
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = getHolder(position, view, viewGroup);
        bindView(holder, this.items, position);
        return holder.getRootView();
    }
}
