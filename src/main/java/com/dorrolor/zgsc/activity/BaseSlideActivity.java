/*
 * Base activity that hosts its content inside a SlidingMenu. onCreate inflates the sliding-menu
 * layout and attaches the side menu. Subclasses then supply their content through addContentView
 * or setContentLayout and look up views in it with findContentView.
 */
package com.dorrolor.zgsc.activity;

import android.os.Bundle;
import android.view.View;

import com.dts.zgsc.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class BaseSlideActivity extends BaseActivity {

    private View unusedView;
    private View contentView;
    private SlidingMenu slidingMenu;

    /**
     * 设置侧边栏
     */
    private void initSlidingMenu() {
        // slidingMenu is set only here, so every other method needs super.onCreate to have run
        // first or it throws a NullPointerException.
        slidingMenu = (SlidingMenu) findViewById(R.id.slide_layout);
        slidingMenu.setMenu(R.layout.slide_menu);
    }

    /**
     * 内容View，供继承，addContentView
     */
    public void addContentView(View view) {
        slidingMenu.setContent(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slidingmenu);
        initSlidingMenu();
    }

    /**
     * 设置内容Layout
     */
    public void setContentLayout(int layoutResID) {
        slidingMenu.setContent(layoutResID);
    }

    /**
     * 供继承，findContentViewById
     */
    public View findContentView(int id) {
        return slidingMenu.getContent().findViewById(id);
    }

    /**
     * 显示侧边栏
     */
    public void showMenu() {
        slidingMenu.n();
    }

    /**
     * 是否已经显示侧边栏
     */
    public boolean isMenuShowing() {
        return slidingMenu.i();
    }

    /**
     * 展开或关闭
     */
    public void toggleMenu() {
        slidingMenu.p();
    }
}
