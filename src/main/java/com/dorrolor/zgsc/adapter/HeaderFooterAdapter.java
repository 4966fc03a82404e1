/*
 * Base RecyclerView adapter that wraps a list of items with an optional header view before them
 * and an optional footer view after them. getItemCount, getItemViewType and onBindViewHolder
 * translate between adapter positions and list indices using the hasHeader and hasFooter flags.
 * Subclasses supply the item layout through getLayoutId and bind list entries through convertItem,
 * which receives a list index rather than an adapter position. Header and footer views are handed
 * in ready-made and are never passed to convertItem.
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

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<HeaderFooterAdapter.ItemHolder> {

    /**
     * The three view types only need to differ from each other; onCreateViewHolder uses them to
     * pick the header view, the footer view, or a freshly inflated getLayoutId row.
     */
    public static final int TYPE_NORMAL = 4369;
    public static final int TYPE_HEADER = 4370;
    public static final int TYPE_FOOTER = 4371;

    protected List<T> items;
    private View footerView;
    private View headerView;

    protected OnItemActionListener listener;
    protected Context context;

    private boolean hasHeader=false;
    private boolean hasFooter=false;

    public HeaderFooterAdapter(List<T> items,Context context) {
        this.items = items;
        this.context = context;
    }
    /**
     * 添加item
     * @param newItems
     */
    public void addItems(List<T> newItems) {
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }
    
    public OnItemActionListener getListener() {
		return listener;
	}

	@Override
    public void onBindViewHolder(HeaderFooterAdapter.ItemHolder holder, int position) {

        // With both a header and a footer, positions 0 and size+1 are skipped and the rest shift
        // down by one; for 3 items, positions 1 to 3 bind indices 0 to 2.
        if(hasHeader&&hasFooter){
            if(position==0||position==items.size()+1){
                return;
            }else {
                convertItem(holder, position-1);
            }
        }
        // Header only: every position except 0 shifts down by one.
        if(position!=0&&hasHeader&&!hasFooter){
            convertItem(holder, position-1);
        }
        // Footer only: the last position, equal to items.size(), is the footer, and the other
        // positions map directly to list indices.
        if(!hasHeader&&hasFooter){
            if(position==items.size()){
                return;
            }
            convertItem(holder, position);
        }
        if(!hasHeader&&!hasFooter){
            convertItem(holder, position);
        }

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views, so addHeader or addFooter must run
        // before those positions are created.
        if(viewType==TYPE_FOOTER){
            return new ItemHolder(footerView);
        }
        if(viewType==TYPE_HEADER){
            return new ItemHolder(headerView);
        }
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(), parent, false);
        return new ItemHolder(itemView);
    }

    /**
     * 清除原数据，使用新数据, 一次性注入数据时使用
     * @param items
     */
    public void replaceItems(List<T> items) {
        // Clearing and refilling keeps the same list object, so any caller holding that list sees
        // the new contents.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 移除对应的item
     * @param index
     */
    public void removeItem(int index) {
        // An out-of-range index is ignored without any notification.
        if(index >= 0 && index < items.size()) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加footer
     * @param view
     */
    public void addFooter(View view){
        footerView = view;
        hasFooter=true;
        notifyDataSetChanged();
    }

    /**
     * 添加header
     * @param view
     */
    public void addHeader(View view){
        headerView = view;
        hasHeader=true;
        notifyDataSetChanged();
    }

    /**
     * 给TextView 设置text
     * @param view
     * @param text
     */
    public void setTextIfView(View view,String text){
        if(view instanceof TextView){
            ((TextView)view).setText(text);
        }
    }

    protected abstract void convertItem(ItemHolder holder, int position);
    public abstract int getLayoutId();

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
    
    /**
     * Unlike replaceItems, this swaps in the given list object itself, so later addItems and
     * removeItem calls change the caller's list.
     */
    public void setItems(List<T> items) {
    	this.items  = items ;
    	notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The header and the footer each add one position; 3 items with both give 5.
        int size = items.size();
        if(hasFooter){
            size++;
        }
        if(hasHeader){
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        }

        // When there is a header, the footer sits one past the last item, at items.size()+1.
        if (hasHeader && hasFooter && position == items.size() +1) {
            return TYPE_FOOTER;
        }

        if (!hasHeader && hasFooter && position == items.size()) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    /**
     * 针对每一条 itemView 的点击回调
     */
    public interface OnItemActionListener {
        void onItemClick(String name);
        void onItemEdit(long deviceId, String name);
        void onItemAction(long deviceId, int position);
    }

    /**
     * ViewHolder 优化
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * Views are cached by resource id for each holder, so each id is looked up once per row.
         * An id that is not found caches null and is looked up again on the next call.
         */
        private Map<Integer, View> viewCache = new HashMap<>();

        public ItemHolder(View itemView) {
            super(itemView);
        }

        public View findView(int resId) {
            View view = viewCache.get(resId);
            if(view == null) {
                view = itemView.findViewById(resId);
                viewCache.put(resId, view);
            }
            return view;
        }
    }
}
