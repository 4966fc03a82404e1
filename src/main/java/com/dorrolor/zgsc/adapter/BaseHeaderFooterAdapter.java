/*
 * Base RecyclerView adapter that shows a list of items with an optional single header row above
 * them and an optional single footer row below them. Adding a header or footer sets a flag that
 * shifts adapter positions. getItemCount adds one row for each extra, getItemViewType marks the
 * first and last positions, and onBindViewHolder removes the header offset before passing an item
 * index to the subclass's convertItem. Subclasses supply the row layout through getItemLayoutId
 * and fill rows through the holder's view lookup cache.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseHeaderFooterAdapter<T> extends RecyclerView.Adapter<BaseHeaderFooterAdapter<T>.BaseViewHolder> {

    public static final int TYPE_NORMAL = 0x1111;
    public static final int TYPE_HEADER = 0x1112;
    public static final int TYPE_FOOTER = 0x1113;

    private boolean hasHeader = false;
    private boolean hasFooter = false;
    /**
     * The list passed in is kept as is, not copied, so appendItems, replaceItems and removeItem
     * change the caller's list in place.
     */
    protected List<T> items;
    private View footerView;
    private View headerView;
    protected Context context;

    protected ItemListener itemListener;

    public BaseHeaderFooterAdapter(List<T> items, Context ctx) {
        this.items = items;
        context = ctx;
    }

    public void appendItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public ItemListener getItemListener() {
        return itemListener;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With both extras, position 0 is the header and position items.size()+1 is the footer;
        // for example, 3 items give positions 1 to 3, which map to items 0 to 2.
        if (hasHeader && hasFooter) {
            if (position == 0 || position == items.size() + 1) return;
            convertItem(holder, position - 1);
        }
        if (position != 0 && hasHeader && !hasFooter) {
            convertItem(holder, position - 1);
        }

        // With a footer only, positions need no shift and the last position, items.size(), is the
        // footer, so it is skipped.
        if (!hasHeader && hasFooter) {
            if (position == items.size()) return;
            convertItem(holder, position);
        }
        if (!hasHeader && !hasFooter) {
            convertItem(holder, position);
        }
    }

    /**
     * subclass override this method
     */
    protected abstract void convertItem(BaseViewHolder holder, int position);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Header and footer holders wrap the one View passed to addFooter or addHeader rather
            // than inflating a new one.
            return new BaseViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(this.getItemLayoutId(), parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * subclass override this method
     */
    public abstract int getItemLayoutId();

    public void replaceItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    /**
     * The argument is an index into the item list, not an adapter position, so with a header it is
     * one less than the row shown; out-of-range values are ignored.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * add footer view
     */
    public void addFooter(View footerView) {
        this.footerView = footerView;
        hasFooter = true;
        notifyDataSetChanged();
    }

    /**
     * add  header view
     */
    public void addHeader(View headerView) {
        this.headerView = headerView;
        hasHeader = true;
        notifyDataSetChanged();
    }

    /**
     * customer viewListener
     */
    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener {
        void onSelected(String item);

        void onDismissed(String item);
    }

    public void setTextSafely(View v, String content) {
        if (v instanceof TextView) {
            ((TextView) v).setText(content);
        }
    }

    /**
     * Unlike replaceItems, this swaps in the new list object itself, so later appends and removals
     * go to that list.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 items with both a header and a footer give 5 rows.
        int i = items.size();
        if (hasFooter) i += 1;
        if (hasHeader) i += 1;
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) return TYPE_HEADER;
        // The footer follows the items, so its position moves up by one when a header is present.
        if (hasHeader && hasFooter && position == items.size() + 1) return TYPE_FOOTER;
        if (!hasHeader && hasFooter && position == items.size()) return TYPE_FOOTER;
        return TYPE_NORMAL;
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private Map<Integer, View> viewCache;

        public BaseViewHolder(View itemView) {
            super(itemView);
            viewCache = new HashMap<>();
        }

        /**
         * Looks up a child view by id once per holder and reuses it afterwards; a lookup that
         * finds nothing stores null and is tried again on the next call.
         */
        public View findCachedView(int id) {
            View v = viewCache.get(id);
            if (v == null) {
                v = itemView.findViewById(id);
                viewCache.put(id, v);
            }
            return v;
        }
    }

}
