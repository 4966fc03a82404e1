/*
 * Inflates row_news_bt_type_layout into a vertical LinearLayout and binds no data; the row has no
 * setters of its own.
 */
package app.news.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dts.zgsc.R;

public class BtTypeRowView extends LinearLayout {

    private LayoutInflater inflater;

    public BtTypeRowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        inflater.inflate(R.layout.row_news_bt_type_layout, this);
        // Blocks focus from reaching the inflated children, so the row itself, not any child,
        // takes focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
