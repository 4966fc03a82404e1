/*
 * Binds a list of record strings into rows showing the record text and a delete control. It uses
 * the base adapter's cached view lookup and its shared itemListener.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;

import java.util.List;

public class RecordAdapter extends BaseHeaderFooterAdapter<String>{
    public RecordAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    protected void convertItem(BaseHeaderFooterAdapter<String>.BaseViewHolder holder, int position) {
        TextView recordView = (TextView) holder.findCachedView(R.id.tv_record);
        final String record = items.get(position);
        recordView.setText(record);
        // The listener is read at click time, so one set after binding still receives the click,
        // and a null listener makes the tap do nothing.
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onSelected(record);
                }
            }
        });
        View deleteView = holder.findCachedView(R.id.tv_delete);
        // Each bind installs fresh listeners that capture the row's current record, so a recycled
        // row reports the record it now shows.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onDismissed(record);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.search_item;
    }
}
