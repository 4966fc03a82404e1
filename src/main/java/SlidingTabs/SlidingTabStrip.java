package SlidingTabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws the indicator under the selected tab and
 * slides it toward the next tab while the ViewPager is dragged.
 */
class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

    private final float density;
    private final Paint indicatorPaint;
    private int indicatorThickness;

    private int selectedPosition;
    private float selectionOffset;

    private SlidingTabLayout.TabColorizer customTabColorizer;
    private final SimpleTabColorizer defaultTabColorizer;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout, as a ViewGroup, skips onDraw by default; without this the indicator is
        // never drawn.
        setWillNotDraw(false);

        density = getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: 3 dp at density 1.5 is 4.5, so the line is 4 px.
        indicatorThickness = (int) (DEFAULT_INDICATOR_THICKNESS_DIPS * density);
        indicatorPaint = new Paint();

        defaultTabColorizer = new SimpleTabColorizer();
        defaultTabColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabColorizer) {
        this.customTabColorizer = customTabColorizer;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        customTabColorizer = null;
        defaultTabColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Thickness of the indicator line in dp; 0 draws no indicator.
     */
    void setIndicatorSize(int size) {
        // A size whose pixel value truncates to 0 turns the indicator off, because onDraw requires
        // a thickness above 0.
        indicatorThickness = (int) (size * density);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        // onDraw reads the offset as the fraction of the way from position to position + 1.
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A custom colorizer, when set, wins over the colors given to setSelectedIndicatorColors.
        final SlidingTabLayout.TabColorizer tabColorizer = customTabColorizer != null
                ? customTabColorizer
                : defaultTabColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0 && selectedPosition < childCount && indicatorThickness > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getTabColor(selectedPosition);

            // The slide happens only when there is a next tab, so getChildAt(selectedPosition + 1)
            // stays in range; on the last tab the offset is ignored.
            if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                int nextColor = tabColorizer.getTabColor(selectedPosition + 1);
                if (color != nextColor) {
                    // blendColors weights its first argument by the ratio, so the next tab's color
                    // takes over as the offset nears 1.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation: an offset of 0.25 between a left of 0 and a next left of
                // 200 gives 50.
                left = (int) (selectionOffset * nextTitle.getLeft()
                        + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight()
                        + (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // Drawn along the bottom edge, indicatorThickness pixels tall.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRation = 1f - ratio;
        // The unsigned shift keeps an opaque alpha at 255 instead of going negative; the other
        // channels are masked after the shift.
        float a = ((color1 >>> 24) * ratio) + ((color2 >>> 24) * inverseRation);
        float r = (((color1 >> 16) & 0xFF) * ratio) + (((color2 >> 16) & 0xFF) * inverseRation);
        float g = (((color1 >> 8) & 0xFF) * ratio) + (((color2 >> 8) & 0xFF) * inverseRation);
        float b = ((color1 & 0xFF) * ratio) + ((color2 & 0xFF) * inverseRation);
        // Each channel is truncated: an even blend of 0xFF000000 and 0xFFFFFFFF gives 0xFF7F7F7F.
        return ((int) a << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
    }

    private static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        private int[] indicatorColors;

        @Override
        public final int getTabColor(int position) {
            // Colors repeat when there are more tabs than colors; an empty array makes the modulo
            // throw ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        void setIndicatorColors(int... colors) {
            // The array is kept as passed, not copied.
            indicatorColors = colors;
        }
    }
}
