/*
 * Leaves a gap below each item of a vertical RecyclerView except the last, and paints it as a bar.
 * getItemOffsets reserves size pixels under each item. onDraw paints, for each attached child, a
 * rectangle of that height at the child's bottom, spanning the padded width less margin on both
 * sides. Values come from Builder: a new Builder gives about 1 dp, a fixed colour and no margin.
 */
package com.dorrolor.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的横向分割线：每一项下方留出 size 像素并画成 color，左右各缩进 margin 像素。
 * The last item gets no divider.
 */
public class HorizontalDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final int margin;

    private HorizontalDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        margin = builder.margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0..3 get the gap and position 4 gets none; a view with no
        // adapter position, such as one being removed, still gets the gap.
        if (position == RecyclerView.NO_POSITION || position < count - 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + margin;
        int right = parent.getWidth() - parent.getPaddingRight() - margin;
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Unlike in getItemOffsets, children with no position are skipped here, so their
            // reserved gap is left unpainted.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // translationY is added so the bar follows items as they animate.
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private int color = 0xFFE5E5E5;
        private int size;
        private int margin;

        /**
         * Density is truncated to an int, with a minimum of 1: density 2.75 gives 2 px, and 0.75
         * gives 1 px.
         */
        public Builder(Context context) {
            // 1 dp by default.
            size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** Left and right inset in pixels. */
        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public HorizontalDivider build() {
            return new HorizontalDivider(this);
        }
    }
}
