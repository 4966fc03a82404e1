/*
 * A list footer that inflates xlistview_footer into itself. It exposes its content height and
 * bottom margin so the owner can collapse the footer or push it up. setState picks the hint text
 * for STATE_NORMAL, STATE_READY or STATE_LOADING, while showLoading and showHint switch directly
 * between the hint and the progress bar.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;

public class XListViewFooter extends LinearLayout {
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private Context context;

    private View content;
    private View progressBar;
    private TextView hintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView);
        // Full width and wrapped height make the footer span the list at its natural height.
        moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        content = moreView.findViewById(R.id.xlistview_footer_content);
        progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * Collapses the content to zero height, and showContent restores WRAP_CONTENT. The cast
     * requires the content's parent to be a LinearLayout.
     */
    public void hideContent() {
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        layoutParams.height = 0;
        content.setLayoutParams(layoutParams);
    }

    public void showLoading() {
        hintView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showHint() {
        hintView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void showContent() {
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(layoutParams);
    }

    public int getBottomMargin() {
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        return layoutParams.bottomMargin;
    }

    /**
     * Negative values are ignored rather than clamped, so the margin keeps its previous value;
     * passing 0 resets it.
     */
    public void setBottomMargin(int height) {
        if (height < 0) return;
        LayoutParams layoutParams = (LayoutParams) content.getLayoutParams();
        layoutParams.bottomMargin = height;
        content.setLayoutParams(layoutParams);
    }

    /**
     * Both views are hidden first. Each known state then shows only the hint with that state's
     * text, and any other value leaves both views hidden.
     */
    public void setState(int state) {
        hintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_NORMAL) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
        } else if (state == STATE_LOADING) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_loading);
        }
    }
}
