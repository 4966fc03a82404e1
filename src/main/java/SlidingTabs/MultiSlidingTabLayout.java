/*
 * Shows a row of tabs over a ViewPager, where a tab can also own a drop-down list of child items.
 * The titles come from the pager adapter or from a given list, and populateTabStrip builds one
 * view per title, all sharing a single click listener. Tapping a tab reports onTabClick. It then
 * opens a PopupWindow under this layout, at the tab's x position, if no popup is showing and
 * setChildTabs stored a non-null list for that index; otherwise it closes the open popup. Tapping
 * a popup row closes the popup and reports onChildTabClick with the row index plus the tab index
 * and tab view recorded by the opening tap. Pager scroll and selection events move the strip and
 * are passed on to the listener given to setOnPageChangeListener.
 */
package SlidingTabs;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrolor.zgsc.appliation.SCpublishApplication;

import java.util.ArrayList;
import java.util.List;

public class MultiSlidingTabLayout extends SlidingTabLayout {

    private PopupWindow dropDownWindow;
    private MultiSlidingTabLayout.OnTabClickListener tabClickListener;
    private MultiSlidingTabLayout.OnCreateTabItemListener createTabItemListener;
    /**
     * Holds the listener from the overridden setOnPageChangeListener, since the superclass keeps
     * its own listener in a private field that this class's page listener never reads.
     */
    private ViewPager.OnPageChangeListener pageChangeListener2;
    private ViewPager viewPager2;
    private List<String> titles;
    private List<List<String>> popupItems = new ArrayList<>();
    /**
     * Display density plus 0.5. For a density of 2.0 this is 2.5, so item padding is (int)(2.5 *
     * 10) = 25 px and the extra list width is (int)2.5 = 2 px.
     */
    private float density = getResources().getDisplayMetrics().density + 0.5f;
    /**
     * Popup rows copy this view's background color, but only when that background is a
     * ColorDrawable.
     */
    private View backgroundView = this;
    private View selectedTabView;
    /**
     * Stays -1 until the first tab tap; after that it keeps the last tapped index, even when that
     * tap only closed the popup.
     */
    private int selectedTabIndex = -1;

    /**
     * Grows as popup items are bound so the list is as wide as the widest text seen. It is reset
     * to 0 whenever the popup closes.
     */
    protected int maxTabWidth = 0;

    public MultiSlidingTabLayout(Context context) {
        this(context, null);
    }

    public MultiSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 从ViewPager的Adapter中读取各个标签的标题并填充标签条
     */
    public void setupWithViewPager(ViewPager viewPager) {

        //先清空原本的标签
        tabStrip.removeAllViews();
        // Requires a non-null adapter whose getPageTitle returns non-null for every page,
        // otherwise toString throws.
        viewPager2 = viewPager;
        titles = new ArrayList<>();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            titles.add(viewPager2.getAdapter().getPageTitle(i).toString());
        }
        //PageChangeListener
        viewPager.addOnPageChangeListener(new InternalPageChangeListener());
        //填充标签条
        populateTabStrip();
    }

    /**
     * titles为此Layout中各个标签的标题
     */
    public void setupWithTitles(ViewPager viewPager, List<String> titles) {
        tabStrip.removeAllViews();
        viewPager2 = viewPager;
        // The list is kept by reference, so later changes made by the caller show up on the next
        // populateTabStrip.
        this.titles = titles;
        viewPager.addOnPageChangeListener(new InternalPageChangeListener());
        populateTabStrip();
    }

    /**
     * Rebuilds only the tab views. The pager, page listeners and child lists from setChildTabs
     * stay as they were.
     */
    public void setTabs(List<String> titles) {
        //先清空原本的标签条
        tabStrip.removeAllViews();
        this.titles = titles;
        populateTabStrip();
    }

    /**
     * 显示标签的弹出式窗口
     */
    private void showPopup(int xOffset, int yOffset, List<String> itemTitles) {
        ListView listView = new ListView(getContext());
        // These params belong to the ListView itself, and PopupAdapter.getView widens them as rows
        // are bound.
        listView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        listView.setDividerHeight(0);
        listView.setAdapter(new MultiSlidingTabLayout.PopupAdapter(getContext(), itemTitles));
        dropDownWindow = new PopupWindow(listView,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dropDownWindow.setOutsideTouchable(true);
        // Focusable, so the outside touch that closes the popup is consumed: a tap on the tab
        // that opened it only closes it instead of reopening it on the same click.
        dropDownWindow.setFocusable(true);
        // Captured so the dismiss callback clears the field only while it still points at this
        // window, not at a newer popup opened after it.
        final PopupWindow window = dropDownWindow;
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dropDownWindow == window) dropDownWindow = null;
                maxTabWidth = 0;
            }
        });
        // Anchored below the whole layout and shifted right by the tab's window x. This lines up
        // with the tab when the layout starts at the window's left edge.
        dropDownWindow.showAsDropDown(this, xOffset, yOffset);
    }

    /**
     * Nulls the field at once; the window's own dismiss callback also runs and resets maxTabWidth.
     */
    private void dismissPopup() {
        if (dropDownWindow == null) return;
        dropDownWindow.dismiss();
        dropDownWindow = null;
    }

    /**
     * 弹出式窗口中标签内容的适配器类
     */
    private class PopupAdapter extends BaseAdapter {
        private Context context;
        private List<String> titles;

        PopupAdapter(Context context, List<String> titles) {
            this.context = context;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MultiSlidingTabLayout.TabItemHolder holder;
            // Recycled rows keep their holder in the view tag, so only new rows are built.
            if (convertView == null) {
                convertView = createItemView();
            }
            holder = (MultiSlidingTabLayout.TabItemHolder) convertView.getTag();
            //字体颜色
            if (SCpublishApplication.appConfig.getThemeMode() == 101) {
                holder.title.setTextColor(getResources().getColor(getColorNight()));
            } else {
                holder.title.setTextColor(getResources().getColor(getColorDay()));
            }
            String title = titles.get(position);
            holder.title.setText(title);
            Rect rect = new Rect();
            // Measures the text's pixel bounds with the row's paint, so the widest row seen so far
            // sets the list width.
            holder.title.getPaint().getTextBounds(title, 0, title.length(), rect);
            //取得最大的标签内容宽度
            if (maxTabWidth < rect.width()) maxTabWidth = rect.width();
            ViewGroup.LayoutParams lp = parent.getLayoutParams();
            // Example: widest text 120 px, density field 2.5 and padding 25 per side give 120 + 2
            // + 25 + 25 = 172 px.
            lp.width = maxTabWidth + (int) density + holder.container.getPaddingLeft() +
                    holder.container.getPaddingRight();
            // A new listener is made on each bind so it captures this row's position.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closed before the callback, so the listener sees no popup open and a tab tap
                    // after it opens a fresh popup.
                    dismissPopup();
                    if (tabClickListener != null)
                        tabClickListener.onChildTabClick(v, position,
                                selectedTabIndex, selectedTabView);

                }
            });
            return convertView;
        }

        private View createItemView() {
            LinearLayout ll = new LinearLayout(getContext());
            int padding = (int) (density * 10.0f);
            ll.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(getContext());
            ll.addView(title);
            MultiSlidingTabLayout.TabItemHolder holder = new MultiSlidingTabLayout.TabItemHolder();
            holder.container = ll;
            holder.title = title;
            ll.setTag(holder);
            // Any other drawable type leaves the row with no background set.
            Drawable background = backgroundView.getBackground();
            if (background instanceof ColorDrawable) {
                ll.setBackgroundColor(((ColorDrawable) background).getColor());
            }
            return ll;
        }
    }

    private static class TabItemHolder {
        TextView title;
        LinearLayout container;
    }

    /**
     * Unlike the superclass listener, it does not recolor tab titles on selection; setSelected
     * must be called for that.
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        InternalPageChangeListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = tabStrip.getChildCount();
            // Ignores positions with no matching tab, such as pages added after the strip was
            // built.
            if (tabCount == 0 || position < 0) return;
            if (position >= tabCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            scrollTabsByOffset(position, positionOffset);
            if (pageChangeListener2 != null) {
                pageChangeListener2.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener2 != null) {
                pageChangeListener2.onPageScrollStateChanged(state);
            }
        }

        public void onPageSelected(int position) {
            // Jumps straight to the tab only when the pager is idle, as with a non-animated
            // setCurrentItem. During a drag or settle, onPageScrolled already moves the strip.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }
            if (pageChangeListener2 != null) {
                pageChangeListener2.onPageSelected(position);
            }

        }
    }

    /**
     * 标签的点击事件处理，并回调OnTabClickListener
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the index by identity among the strip's children, so only views added by
            // populateTabStrip match.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (tabClickListener != null) tabClickListener.onTabClick(v, i, viewPager2);
                    //弹出窗口未显示且该标签有弹出内容时显示，否则关闭
                    if (dropDownWindow == null && popupItems.size() > i && popupItems.get(i) != null) {
                        // The popup opens only when none is showing and this tab has a non-null
                        // list. A tap anywhere while one is open just closes it.
                        int[] location = {0, 0};
                        // Only the x coordinate is used; the y offset is 0, so the popup sits
                        // directly under the layout.
                        v.getLocationInWindow(location);
                        int x = location[0];
                        showPopup(x, 0, popupItems.get(i));
                        selectedTabView = v;
                    } else {
                        // Reached for a tab with no child list and for any tap while a popup is
                        // open.
                        dismissPopup();
                        selectedTabView = null;
                        maxTabWidth = 0;
                    }
                    selectedTabIndex = i;
                    return;
                }
            }
        }
    }

    /**
     * performClick runs TabClickListener, so this can open or close a popup just like a tap. The
     * result is false when no child exists at the index.
     */
    public boolean selectTab(int tabIndex) {
        boolean isClick = false;
        try {
            View tab = tabStrip.getChildAt(tabIndex);
            if (tab != null) {
                isClick = tab.performClick();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return isClick;
    }

    /**
     * 按页面的偏移量滚动标签条
     */
    public void scrollTabsByOffset(int position, float positionOffset) {
        View selectedTitle = tabStrip.getChildAt(position);
        int extraOffset = (selectedTitle != null)
                ? (int) (positionOffset * selectedTitle.getWidth())
                : 0;
        super.scrollToTab(position, extraOffset);
    }

    /**
     * Pads with nulls up to the index; for example, index 3 on a list of size 1 adds three nulls.
     * The first non-null list for a slot is stored by reference, and later calls copy new items
     * into that same list object.
     */
    public void setChildTabs(int tabIndex, List<String> items) {
        //填充List
        for (int j = popupItems.size(); j < tabIndex + 1; j++) {
            popupItems.add(null);
        }
        if (popupItems.get(tabIndex) == null) {
            popupItems.remove(tabIndex);
            popupItems.add(tabIndex, items);
        } else if (popupItems.get(tabIndex) != items) {
            popupItems.get(tabIndex).clear();
            popupItems.get(tabIndex).addAll(items);
        }
    }

    @Override
    public void populateTabStrip() {
        tabStrip.setSelectedIndicatorColors(0xffffff);//去掉指示器
        final TabClickListener tabClickListener = new TabClickListener();
        // Rebuilt in the same order as the strip's children, so index i in tabViews matches tab i.
        tabViews.clear();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0, 0, 0, 0);
        for (int i = 0; i < titles.size(); i++) {

            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A custom layout must supply a TextView with the given id, or have a TextView as its
            // root, or the title calls below fail on null.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            tabViews.add(tabTitleView);
            // Only tab 0 gets the selected color here, whatever the pager's current item is;
            // setSelected changes it later.
            if (i == 0) tabTitleView.setTextColor(getResources().getColor(getSelectedColor()));
            tabTitleView.setText(titles.get(i));
            tabView.setOnClickListener(tabClickListener);

            // Even distribution gives each tab zero width and weight 1, so the tabs split the
            // strip's width equally.
            if (getDistributeEvenly()) {
                LinearLayout.LayoutParams lpTab = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lpTab.width = 0;
                lpTab.weight = 1;
                lpTab.gravity = Gravity.CENTER;
                tabStrip.addView(tabView, lpTab);
            } else {
                lp.width = tabView.getLayoutParams().width;
                tabStrip.addView(tabView, lp);
            }

            // Called after the tab is in the strip, so the callback can adjust a view that is
            // already attached.
            if (createTabItemListener != null)
                createTabItemListener.onCreateTabItem(tabView, tabTitleView, i);
        }
    }

    /**
     * 设置创建标签项时所调用的回调接口
     */
    public void setOnCreateTabItemListener(OnCreateTabItemListener listener) {
        this.createTabItemListener = listener;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener2 = listener;
    }

    /**
     * 设置按下标签后，所调用的事件回调接口
     */
    public void setOnTabClickListener(MultiSlidingTabLayout.OnTabClickListener listener) {
        tabClickListener = listener;
    }

    /**
     * Resets every title to the day or night color first. An out-of-range position leaves all tabs
     * unselected and uncolored.
     */
    public void setSelected(int position) {
        for (TextView tab : tabViews) {
            if (SCpublishApplication.appConfig.getThemeMode() != 101) {
                tab.setTextColor(getResources().getColor(getColorDay()));
            } else {
                tab.setTextColor(getResources().getColor(getColorNight()));
            }
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(position == i);
        }
        if (position >= 0 && position < tabViews.size())
            tabViews.get(position).setTextColor(getResources().getColor(getSelectedColor()));
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Only stores the pager; it neither rebuilds the strip nor attaches a page listener,
        // unlike the superclass method.
        viewPager2 = viewPager;
    }

    /**
     * 标签点击回调事件
     */
    public interface OnTabClickListener {

        public void onTabClick(View tabView, int tabIndex, ViewPager viewPager);

        /**
         * @param itemView    弹出式标签中的指定内容项的视图
         * @param itemIndex   弹出式标签中指定内容项的视图对应的条目索引
         * @param tabIndex    弹出式内容项的来源的标签索引
         * @param tabItemView 弹出式内容项的来源
         */
        public void onChildTabClick(View itemView, int itemIndex, int tabIndex, View tabItemView);
    }

    public interface OnCreateTabItemListener {
        public void onCreateTabItem(View itemView, TextView itemTitle, int itemIndex);
    }

    /**
     * True whenever a non-empty child list is stored for the index, whether or not a popup is
     * open.
     */
    public boolean isChildTabShowing(int tabIndex) {
        if (popupItems.size() <= tabIndex) {
            return false;
        } else {
            return !(popupItems.get(tabIndex) == null || popupItems.get(tabIndex).size() <= 0);
        }
    }

}
