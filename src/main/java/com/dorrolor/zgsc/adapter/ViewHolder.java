/*
 * Inflates or reuses a row view for an adapter and caches its child views by id. get builds a new
 * holder, stored in the root's tag, when there is nothing to recycle; otherwise it takes the
 * holder back from the recycled view's tag and updates its position.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    private View root;
    private final SparseArray<View> views;
    private int position;

    private ViewHolder(Context context, ViewGroup viewGroup, int layoutId, int position) {
        // The position is recorded at creation and updated each time the holder is reused.
        this.position = position;
        views = new SparseArray<>();
        // Inflating against the parent without attaching it gives the root the parent's layout
        // params and leaves it to the list to add the view.
        root = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        root.setTag(this);
    }

    public static ViewHolder get(Context context, View view, ViewGroup viewGroup, int layoutId, int position) {
        if (view == null) {
            return new ViewHolder(context, viewGroup, layoutId, position);
        }
        // A recycled view must be a root made by this class, because its tag is cast to
        // ViewHolder.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.position = position;
        return holder;
    }

    public View getRootView() {
        return this.root;
    }

    public int getPosition() {
        return this.position;
    }

    public <V extends View> V findView(int i) {
        View view = this.views.get(i);
        // Each id is looked up once and then cached; an id missing from the layout caches null and
        // is searched again on every call.
        if (view == null) {
            view = this.root.findViewById(i);
            this.views.put(i, view);
        }
        return (V) view;
    }

    public ViewHolder setImageBitmap2(int i, Bitmap bitmap) {
        ((ImageView) findView(i)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageResource2(int i, int resId) {
        ((ImageView) findView(i)).setImageResource(resId);
        return this;
    }

    public ViewHolder setText2(int i, String str) {
        ((TextView) findView(i)).setText(str);
        return this;
    }
}
