/*
 * Overlays an empty, error or loading state on its content, one at a time. Each state view is
 * inflated and added on its first show, and afterwards it is only toggled between VISIBLE and
 * GONE. Every show hides the others first, and hiding the loading view also stops its
 * ProgressLayout.
 */
package com.dorrolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dts.zgsc.R;

/**
 * 功能界面的空数据View,显示3种View
 */
public class EmptyView extends FrameLayout {

    private View emptyView;
    private View errorView;
    private View loadingView;
    private Context context;
    private Button btnRetry;


    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * 隐藏所有View
     */
    public void hideAll() {
        if (emptyView != null && emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(GONE);
        }

        if (errorView != null && errorView.getVisibility() != View.GONE) {
            errorView.setVisibility(GONE);
        }

        if (loadingView != null && loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(GONE);
            if (progressLayout!=null){
                progressLayout.stopProgress();
            }
        }
    }

    /**
     * Found inside the loading view when it is first inflated; null until then.
     */
    private ProgressLayout progressLayout;

    /**
     *  显示空View
     */
    public void showEmpty() {
        hideAll();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(R.layout.empty_layout, null);
            this.addView(emptyView);
        } else
            emptyView.setVisibility(View.VISIBLE);

        // Only the empty view is raised above the other children.
        emptyView.bringToFront();
    }

    /**
     * 显示错误View
     */
    public void showError() {
        hideAll();
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(R.layout.error_layout, null);
            // The retry button exists only after the first showError, so setRetryBtnListener does
            // nothing before that.
            btnRetry = (Button) errorView.findViewById(R.id.btn1);
            this.addView(errorView);
        } else
            errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中View
     */
    public void showLoading() {
        // isShown also requires visible ancestors, so a loading view already on screen is left
        // running rather than restarted.
        if (loadingView == null || !loadingView.isShown()) {
            hideAll();
            if (loadingView == null) {
                loadingView = LayoutInflater.from(context).inflate(R.layout.loading_layout1, null);
                progressLayout = (ProgressLayout) loadingView.findViewById(R.id.progress);
                this.addView(loadingView);
            }
            // Started on every show, pairing with the stop in hideAll.
            progressLayout.startProgress();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void setRetryBtnListener(OnClickListener listener) {
        // A null listener leaves any earlier one in place.
        if (btnRetry != null && listener != null) {
            btnRetry.setOnClickListener(listener);
        }
    }

}
