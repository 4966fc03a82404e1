/*
 * Binds search history records into rows of the search_item layout, using the items, listener and
 * ItemHolder that HeaderFooterAdapter supplies. Each row shows a record's keywords. Tapping the
 * text passes those keywords to listener.onItemClick, and tapping tv_delete passes the record id
 * and row position to listener.onItemAction.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends HeaderFooterAdapter<SearchHistoryEntity.SearchHistory> {

    public SearchHistoryAdapter(List<SearchHistoryEntity.SearchHistory> items, Context context) {
        super(items, context);
    }

    @Override
    protected void convertItem(ItemHolder holder, final int position) {
        TextView tvRecord = (TextView) holder.findView(R.id.tv_record);
        final SearchHistoryEntity.SearchHistory searchHistory = items.get(position);

        final String name = searchHistory.getKeywords();
        tvRecord.setText(name);
        // Listeners are set again on every bind, so a recycled row drops the previous record's
        // handlers; while no listener is set, taps do nothing.
        tvRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(name);
                }
            }
        });

        holder.findView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured when this row was bound, not looked up at
                    // click time.
                    listener.onItemAction(searchHistory.getId(), position);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_item;
    }
}
