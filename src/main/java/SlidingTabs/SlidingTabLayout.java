package SlidingTabs;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.ColorRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.appliation.SCpublishApplication;

import derson.com.multipletheme.colorUi.widget.ColorHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link androidx.fragment.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 */
public class SlidingTabLayout extends ColorHorizontalScrollView {

    /**
     * Text size in sp; the two values below are in dp.
     */
    private static final int TAB_TEXT_SIZE=14;
    private static final int DEFAULT_TAB_MARGIN = 10;
    private static final int DEFAULT_TAB_PADDING=10;

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(SlidingTabLayout.TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return return the color of the indicator used when {@code position} is selected.
         */
        int getTabColor(int position);
    }

    private int tabScrollOffset;
    protected int tabViewLayoutId;
    protected int tabViewTextViewId;
    private boolean distributeEvenly = false;//每个标签是否填满空间
    private boolean scrollTabEnabled = true;//是否支持滑动
    /**
     * These are color resource ids. They are resolved through getResources().getColor each time a
     * tab is recolored.
     */
    private int colorDay = R.color.black_333333;
    private int colorNight = R.color.gray_cccccc;
    private int selectedColor =R.color.red_fb4748;

    private ViewPager viewPager;
    private SparseArray<String> contentDescriptions = new SparseArray<String>();
    protected List<TextView> tabViews = new ArrayList<>();
    protected final SlidingTabStrip tabStrip;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // Left margin kept before the selected tab when scrolling. At density 3.0 it is 30 px.
        tabScrollOffset = (int) (getResources().getDisplayMetrics().density* DEFAULT_TAB_PADDING);

        tabStrip = new SlidingTabStrip(context);
        // Wrap width lets the strip grow past the screen so it can scroll. setFillViewport
        // stretches it when the tabs are narrower.
        addView(tabStrip,LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public int getSelectedColor(){return selectedColor;}

    public int getColorDay(){
        return colorDay;
    }

    public int getColorNight(){
        return colorNight;
    }

    /**
     * Whether the Tab Strip should fill the screen. Set this to true if you have
     * only 2-3 tabs. Set to false if you have more tabs.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Whether the Tab Strip should fill the screen. Set this to true if you
     * have only 2-3 tabs. Set to false if you have more tabs.
     */
    public boolean getDistributeEvenly() {
        return distributeEvenly;
    }

    /*
     * 刷新动作
     */
    public void refresh(){
        // Needs a ViewPager with an adapter set, because populateTabStrip reads both.
        tabStrip.removeAllViews();
        populateTabStrip();
        viewPager.getCurrentItem();
    }

    /**
     * 是否支持滑动
     */
    public void setScrollTab(boolean isScroll){
        scrollTabEnabled=isScroll;
    }

    //设置指示器长度
    public void setIndicatorSize(int size){
        tabStrip.setIndicatorSize(size);
    }
    public void setColorDay(@ColorRes int id){
        colorDay=id;
    }
    /**
     * Set the color resource used for the selected tab's text.
     */
    public void setSelectedColor(int id) {
        // Existing titles keep their color until the next page selection or setCurrentItem
        // recolors them.
        selectedColor=id;
        invalidate();
    }

    public void setColorNight(@ColorRes int id){
        colorNight=id;
    }
    /**
     * Set the custom {@link SlidingTabLayout.TabColorizer} to be used.
     * <p>
     * If you only require simple custmisation then you can use
     * {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener}.
     * When using {@link SlidingTabLayout},
     * it is required to set any {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener}
     * through this method.
     * This method saves an in memory reference for use when our own
     * {@link androidx.viewpager.widget.ViewPager.OnPageChangeListener}
     * is set through {@link ViewPager#setOnPageChangeListener(androidx.viewpager.widget.ViewPager.OnPageChangeListener)}.
     *
     * @param listener listener to be used.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Set the {@link ViewPager} to use with this layout. When two ViewPager's share
     * the same Adapter, it is better to share the same SlidingTabLayout
     * for both ViewPager's. This allows one SlidingTabLayout to be re-used.
     *
     * @param viewPager reference to the ViewPager this Layout is being used for.
     */
    public void setViewPager(ViewPager viewPager) {

        // Cleared first, so a null pager leaves the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces the pager's single legacy listener. Outside listeners must go through
            // setOnPageChangeListener here to still get events.
            viewPager.setOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Create the default view to be used for tabs in this view.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

            // Use the Theme's selectableItemBackground so that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);

        // Enable all-caps to match the Action Bar tab style
        textView.setAllCaps(true);

        // 10 dp on every side; at density 2.0 that is 20 px.
        int padding = (int) (DEFAULT_TAB_MARGIN * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    public void populateTabStrip() {
        // viewPager and its adapter must both be non-null here.
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();
        tabViews.clear();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        lp.setMargins(0,0,0,0);
        for (int i = 0; i < adapter.getCount(); i++) {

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

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            // tabViews and the strip children stay index-aligned, one entry per tab.
            tabViews.add(tabTitleView);
            if(i==viewPager.getCurrentItem()) {
                tabTitleView.setTextColor(getResources().getColor(selectedColor));
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // Descriptions must be registered before tabs are built; later ones apply only on the
            // next populate.
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lpTab = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lpTab.width = 0;
                lpTab.weight = 1;
                lpTab.gravity=Gravity.CENTER;
                tabStrip.addView(tabView, lpTab);
            } else {
                lp.width = tabView.getLayoutParams().width;
                tabStrip.addView(tabView, lp);
            }

            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    public void setTabContentDescription(int index, String description) {
        contentDescriptions.put(index, description);
    }

    public void setCustomTabView(int res, int textViewId) {
        // A layout id of 0 falls back to createDefaultTabView.
        tabViewLayoutId = res;
        this.tabViewTextViewId = textViewId;
    }

    protected void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        // Scrolling is skipped when disabled or when the index has no tab.
        if (!scrollTabEnabled || tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // Example: tab left 300, offset 50 and tabScrollOffset 30 give scrollTo(320).
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // The first tab at rest scrolls to its own left edge with no margin subtracted.
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child or are mid-scroll, make sure we obey the offset
                targetScrollX -= tabScrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    public void setCurrentItem(int index){
        if (index < 0||index>=tabViews.size())
            return;
        if(viewPager!=null&&viewPager.getChildCount()>0) {
            for (TextView tab : tabViews) {
                // Theme mode 101 takes the night color; any other mode takes the day color.
                if(SCpublishApplication.appConfig.getThemeMode()!=101) {
                    tab.setTextColor(getResources().getColor(colorDay));
                }else {
                    tab.setTextColor(getResources().getColor(colorNight));
                }
            }
            viewPager.setCurrentItem(index);
            tabViews.get(index).setTextColor(getResources().getColor(selectedColor));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Brings the current page's tab into view once the layout is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            // Pages without a matching tab are ignored.
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (TextView tab : tabViews) {
                if(SCpublishApplication.appConfig.getThemeMode()!=101) {
                    tab.setTextColor(getResources().getColor(colorDay));
                }else {
                    tab.setTextColor(getResources().getColor(colorNight));
                }
            }
            // position must index tabViews, so the tab count has to match the adapter's page
            // count.
            tabViews.get(position).setTextColor(getResources().getColor(selectedColor));
            // During a drag or settle, onPageScrolled already tracks the strip; only a jump made
            // while idle needs this snap.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }

        }

    }

    /**
     * Finds the tab by identity among the strip children and switches the pager to that page.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

}
