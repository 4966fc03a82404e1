package com.dorrolor.zgsc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红底白字的小圆标，叠在目标 View 的左上角，位置由 setBadgeMargin 的像素边距调整。
 * It starts hidden; callers show it once there is something to count.
 */
public class BadgeView extends TextView {

    private View targetView;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top-left gravity takes effect only in a FrameLayout, which setTargetView provides.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        setLayoutParams(params);

        float density = getResources().getDisplayMetrics().density;
        // At density 2 this gives 10 px of padding at the sides and 2 px at the top and bottom.
        int paddingH = (int) (5 * density);
        int paddingV = (int) (1 * density);
        setPadding(paddingH, paddingV, paddingH, paddingV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(9 * density);
        setBackground(background);
        setVisibility(View.GONE);
    }

    /**
     * Puts the target into a FrameLayout that takes its place and size in the parent, with this
     * badge on top of it. A target already inside a FrameLayout just gets the badge added there.
     */
    public void setTargetView(View target) {
        // A view can have only one parent, so addView below would throw if the badge were still
        // attached elsewhere.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = target;
        // A null target just removes the badge.
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target with no parent gets no badge, though it is still stored.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            // The target has to leave its parent before the container can take it.
            parent.removeView(target);

            FrameLayout container = new FrameLayout(getContext());
            // The container keeps the target's index and old layout params, so it takes the
            // target's slot and size.
            parent.addView(container, index, targetParams);
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
    }

    /**
     * The view the badge sits on, or null when none was set.
     */
    public View getTargetView() {
        return targetView;
    }

    /** Margins in pixels. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // The cast holds because the constructor set FrameLayout params; setLayoutParams applies
        // the new margins.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(left, top, right, bottom);
        setLayoutParams(params);
    }
}
