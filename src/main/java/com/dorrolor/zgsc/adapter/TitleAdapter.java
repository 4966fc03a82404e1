/*
 * Binds a list of title strings into HeaderFooterAdapter rows and forwards a tapped title to the
 * listener's onItemClick.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dts.zgsc.R;

import java.util.List;

public class TitleAdapter extends HeaderFooterAdapter<String> {
    public TitleAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    protected void convertItem(HeaderFooterAdapter<String>.ItemHolder holder, int position) {
        TextView titleView = (TextView) holder.findView(R.id.tv_title);
        // The position is already a list index, because HeaderFooterAdapter subtracts the header
        // before calling convertItem.
        final String title = items.get(position);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so a tap does nothing while no listener
                // is set.
                if (listener != null) {
                    listener.onItemClick(title);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.title_item;
    }
}
