// Stand-in for jfeinstein10 SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: a content view with a menu behind it that slides open.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The menu lies under the content and takes 80% of the width; showing it moves the content aside
 * by that width. Obfuscated names kept as the callers use them.
 */
public class SlidingMenu extends FrameLayout {

    private View menu;
    private View content;
    private boolean menuShowing;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    private void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        addView(menu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        requestLayout();
    }

    public void setContent(int layoutResId) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        place();
    }

    public View getContent() {
        return content;
    }

    /** Shows the menu. */
    public void n() {
        menuShowing = true;
        place();
    }

    /** Whether the menu is showing. */
    public boolean i() {
        return menuShowing;
    }

    /** Opens the menu when closed, closes it when open. */
    public void p() {
        // This stub switches at once with no slide and no touch dragging, unlike SlidingMenu,
        // which animates the toggle.
        menuShowing = !menuShowing;
        place();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (menu != null) {
            menu.getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.8f);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    private void place() {
        if (menu != null) {
            menu.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(menuShowing && menu != null ? menu.getWidth() : 0);
        }
    }
}
