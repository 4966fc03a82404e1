/*
 * Extends GridView so that a long press lifts a cell into a floating image that follows the
 * finger. While it moves, the cells between the cell's slot and the slot under the finger slide
 * one place over, and DragAdapter.exchange then moves the entry. onInterceptTouchEvent records
 * each press and installs a long-click listener holding that event. The long click snapshots the
 * cell, shows the image through WindowManager and stops parents intercepting; onTouchEvent then
 * moves the image, calls animateReorder, and on release removes the image and has the adapter
 * redraw. The position fields and isAnimating are shared by these steps and the animation
 * callbacks.
 */
package com.dorrolor.zgsc.channel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SubChannelItem;

import app.common.util.LogUtil;
import app.helper.DateUtil;

public class DragGrid extends GridView {
    /**
     * Position the reorder math counts from; animateReorder resets it to originPosition before
     * each step.
     */
    public int dragPosition;
    /**
     * Slot the dragged entry occupies in the adapter, set on long press and moved to
     * currentPosition when the last shift animation ends.
     */
    private int originPosition;
    public int downX;
    public int lastX;
    public int downY;
    public int lastY;
    /**
     * Touch point minus the cell's top-left at press time, subtracted from screen coordinates so
     * the image keeps the same spot under the finger: a press 30,20 inside the cell at raw 300,500
     * puts the window at 270,480.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Screen coordinate minus grid coordinate of the press, which is where the grid sits on
     * screen; set on long press.
     */
    int dragRawOffsetX;
    int dragRawOffsetY;
    private View dragView = null;//拖动的view
    private ViewGroup dragItem = null;
    private WindowManager windowManager = null;//窗口管理者
    private WindowManager.LayoutParams layoutParams = null;//窗口的参数
    private int columnNum = 4;//每行显示几个Item

    /**
     * Set when any shift animation starts and cleared only by the tagged one, so ACTION_MOVE
     * starts no new reorder until the previous one is committed.
     */
    private boolean isAnimating = false;
    private DragStartListener longClickListener;
    private Vibrator vibrator;
    /**
     * toString of the animation on the cell at currentPosition; onAnimationEnd compares against it
     * to pick that one animation out of the batch.
     */
    private String lastAnimationTag;
    private double dragScale = 1.2;
    /**
     * Gap between cells added to each shift; initDragConfig replaces it with DateUtil.dip2px of
     * its value.
     */
    private int horizontalOffsetPx = 15;
    private int verticalOffsetPx = 15;
    private int rowCount;
    /**
     * Target slot of the running reorder, read again when its last animation ends.
     */
    private int currentPosition;
    private int remainder;
    private int itemCount;
    private int itemHeight;
    private int itemWidth;
    private int targetPosition;

    /**
     * Every constructor runs initDragConfig, so the vibrator and the gap value exist before any
     * long press.
     */
    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragConfig(context);
    }

    public DragGrid(Context context) {
        super(context);
        initDragConfig(context);
    }

    public DragGrid(Context context, AttributeSet attrs,
                    int defStyle) {
        super(context, attrs, defStyle);
        initDragConfig(context);
    }

    /**
     * A no-op when no image is showing, so it can run both at the start of showDragView and on
     * every release.
     */
    private void removeDragView() {
        if (dragView != null) {
            this.windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Hides the adapter's drop item for the length of the drag, and dropItem turns it back on; the
     * adapter must be a DragAdapter or the cast throws.
     */
    private void setDragMode() {
        ((DragAdapter) getAdapter()).setShowDropItem(false);
    }

    /**
     * Moves the floating window so that it stays offsetX and offsetY from the finger in screen
     * coordinates, dimmed to alpha 0.6 while moving.
     */
    private void updateDragPosition(int x, int y, int rawX, int rawY) {
        if (dragView != null) {
            layoutParams.alpha = 0.6F;

            layoutParams.x = (rawX - offsetX);
            layoutParams.y = (rawY - offsetY);

            windowManager.updateViewLayout(dragView, layoutParams);
        }
    }

    private void dropItem(int x, int y) {
        // currentPosition is left to the reorder, whose pending animation end still exchanges
        // with it.
        DragAdapter dragAdapter = (DragAdapter) getAdapter();
        // Showing the drop item again and notifying makes the grid ask the adapter for its cells
        // again.
        dragAdapter.setShowDropItem(true);
        dragAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the cell under the finger and, if that cell is a valid new slot, slides every cell
     * between the committed slot and it one place toward the origin; the adapter changes only when
     * the last of those animations ends.
     */
    public void animateReorder(int x, int y) {
        SubChannelItem newChannel = null;
        // pointToPosition returns -1 when the point lies between or outside cells, so the item
        // lookup is skipped.
        int newPos = pointToPosition(x,y);
        if (newPos>-1){
            newChannel = ((DragAdapter) getAdapter()).getItem(newPos);
        }

        // Rejects empty spots, cells whose isorder is "6", and the slot already held; getIsorder
        // must be non-null here or equals throws.
        if (newChannel != null && !newChannel.getIsorder().equals("6") && newPos != -1 && newPos != dragPosition) {
            currentPosition = newPos;
            // Counting always restarts from the committed slot, so one reorder covers the whole
            // distance to the target.
            if (!(dragPosition==originPosition)){
                dragPosition = originPosition;
            }
            // delta is the signed slot distance: target 6 from origin 2 gives 4 cells to shift
            // left, and target 1 from origin 3 gives -2 cells to shift right.
            int delta;
            if (dragPosition != originPosition && dragPosition == currentPosition) {
                delta = 0;
            } else {
                delta = currentPosition - dragPosition;
            }
            if (delta==0){
                return;
            }
            int runCount = Math.abs(delta);
            if (newPos != dragPosition) {
                ((ViewGroup) getChildAt(dragPosition)).setVisibility(INVISIBLE);//拖动时隐藏
                // Shift units are fractions of the cell's own size, because the animation is
                // RELATIVE_TO_SELF: one cell plus the gap, so a gap of 30 and an itemWidth of 200
                // give w = 30/200 + 1 = 1.15.
                float w = horizontalOffsetPx * 1.0f / itemWidth + 1.0f;
                float h = verticalOffsetPx * 1.0f / itemHeight + 1.0f;
                LogUtil.log("x_vlaue","x_vlaue = "+w);
                // Step k animates the cell k+1 slots from the origin toward the target, ending on
                // the target itself; getChildAt takes targetPosition as a child index, which
                // matches the adapter position while the first visible position is 0.
                for (int step = 0; step < runCount; step++) {
                    float toXDelta = 0;
                    float toYDelta = 0;
                    if (delta > 0) {//向右轮转
                        targetPosition = dragPosition + step + 1;
                        // A cell in the origin's row, or a cell not in the first column, slides
                        // one slot left, while a first-column cell in a later row wraps to the
                        // last column of the row above; with 4 columns, dragging 2 to 5 moves cell
                        // 3 by -w, cell 4 by +3w and -h, and cell 5 by -w.
                        if ((dragPosition / columnNum == targetPosition / columnNum)||(targetPosition%columnNum!=0)){
                            toXDelta = -w;
                        }else {
                            toXDelta = w * (columnNum-1);
                            toYDelta = -h;
                        }

                    } else {//向做轮转
                        targetPosition = dragPosition - step - 1;
                        // The mirror case: a last-column cell in an earlier row wraps to the first
                        // column of the row below; dragging 5 to 2 moves cell 4 by +w, cell 3 by
                        // -3w and +h, and cell 2 by +w.
                        if ((dragPosition / columnNum == targetPosition / columnNum)||((targetPosition + 1)%columnNum!=0)){
                            toXDelta = w;
                        }else {
                            toXDelta = -w * (columnNum-1);
                            toYDelta = h;
                        }
                    }
                    final ViewGroup child = (ViewGroup) getChildAt(targetPosition);
                    Animation animation = createTranslateAnimation(toXDelta, toYDelta);
                    child.startAnimation(animation);
                    // The target cell's animation is started last and becomes the one whose end
                    // commits the move.
                    if(targetPosition==currentPosition){
                        lastAnimationTag = animation.toString();
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // Any started animation blocks further reorders until the tagged one
                            // finishes.
                            isAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Only the animation of the item at the target position commits the move
                            if(animation.toString().equalsIgnoreCase(lastAnimationTag)){
                                ((DragAdapter)getAdapter()).exchange(originPosition, currentPosition);
                                // After the exchange the dragged entry sits at currentPosition, so
                                // both positions move there and the next reorder counts from it.
                                originPosition = currentPosition;
                                dragPosition = currentPosition;
                                isAnimating = false;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }
    }

    /**
     * On every press, records the touch point and replaces the long-click listener with one that
     * holds this press event, so the long-click handler can read where the finger went down.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX =  (int)ev.getX();
            downY = (int)ev.getY();
            lastX =  (int)ev.getX();
            lastY = (int)ev.getY();

            setOnItemClickListener(ev);

        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Same unbounded AT_MOST height, so all rows are laid out as children of the grid.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Drag handling runs only while a floating image exists; otherwise events go straight to
     * GridView.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView != null && dragPosition != -1) {
            super.onTouchEvent(ev);

            int x = (int) ev.getX();
            int y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX =  (int)ev.getX();
                    lastX =  (int)ev.getX();
                    downY = (int)ev.getY();
                    lastY = (int)ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Screen coordinates move the floating window, while grid coordinates locate
                    // the target cell, and reordering waits while shift animations run.
                    updateDragPosition(x, y, (int)ev.getRawX(), (int)ev.getRawY());
                    if (!isAnimating) {
                        animateReorder(x, y);
                    }
                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the floating image goes first, then the adapter redraws, then
                    // parents may intercept touches again.
                    removeDragView();
                    dropItem(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * onDragStart fires on every long press while dragging is enabled, before the isorder check,
     * so it also fires for cells that cannot be dragged.
     */
    public void setItemLongClickListener(DragStartListener listener) {
        longClickListener = listener;
    }

    /**
     * Installs an item long-click listener; ev is the press event, and its local and screen
     * coordinates set the drag offsets.
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // When the static DragAdapter.dragEnabled is false, the long click is not consumed
                // and returns false.
                if (DragAdapter.dragEnabled) {
                    if (longClickListener != null)
                        longClickListener.onDragStart();
                    int x = (int)ev.getX();
                    int y = (int)ev.getY();
                    originPosition = position;
                    dragPosition = position;
                    SubChannelItem itemTemp = ((DragAdapter) getAdapter()).getItem(originPosition);
                    // Cells whose isorder is "6" consume the long press without lifting, although
                    // origin and drag positions already point at them.
                    if (itemTemp.getIsorder().equals("6")) {
                        return true;
                    }

                    // 拖动的项
                    ViewGroup dragLayout = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                    // The label is marked selected and disabled before the snapshot is taken.
                    TextView tv = (TextView) dragLayout.findViewById(R.id.text_item);
                    tv.setSelected(true);
                    tv.setEnabled(false);

                    // The cell size feeds the shift units in animateReorder.
                    itemHeight = dragLayout.getHeight();
                    itemWidth = dragLayout.getWidth();

                    itemCount = getCount();
                    // Row count rounds up: 10 cells in 4 columns give 2 full rows and a remainder
                    // of 2, so rowCount is 3.
                    rowCount = itemCount / columnNum;
                    remainder = itemCount % columnNum;
                    if(remainder!=0){
                        rowCount = rowCount+1;
                    }

                    if (dragPosition != AdapterView.INVALID_POSITION) {

                        // lastX and lastY come from the press recorded in onInterceptTouchEvent.
                        offsetX = (lastX - dragLayout.getLeft());
                        offsetY = (lastY - dragLayout.getTop());
                        dragRawOffsetX = (int)(ev.getRawX() - x);
                        dragRawOffsetY = (int)(ev.getRawY() - y);

                        dragItem = dragLayout;
                        // Destroying the old cache first makes getDrawingCache build a fresh one
                        // of the cell as it is now.
                        dragLayout.destroyDrawingCache();
                        dragLayout.setDrawingCacheEnabled(true);
                        Bitmap bm = Bitmap.createBitmap(dragLayout.getDrawingCache());

                        // Vibrates for 50 ms as feedback that the drag started.
                        vibrator.vibrate(50);//开启震动

                        //显示拖拽的view
                        showDragView(bm, (int)ev.getRawX(), (int)ev.getRawY());
                        setDragMode();
                        dragLayout.setVisibility(INVISIBLE);//拖动时隐藏
                        isAnimating = false;

                        // Keeps scrolling parents from taking the ACTION_MOVE events the drag
                        // needs; this is released on ACTION_UP or ACTION_CANCEL.
                        requestDisallowInterceptTouchEvent(true);

                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Moves a view from its place to the given fractions of its own size over 300 ms, and
     * fill-after leaves it at the end offset.
     */
    public Animation createTranslateAnimation(float toXDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF,
                toXDelta, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setFillAfter(true);
        animation.setDuration(300L);
        return animation;
    }

    /**
     * Fetches the vibrator used on long press and replaces horizontalOffsetPx with DateUtil.dip2px
     * of its own value.
     */
    public void initDragConfig(Context context) {
        vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        horizontalOffsetPx = DateUtil.dip2px(context, horizontalOffsetPx);
    }

    /**
     * Shows the snapshot in its own window above the app, placed so that the press point stays
     * offsetX and offsetY inside it.
     */
    public void showDragView(Bitmap bitmap, int x, int y) {
        // Removing first keeps at most one floating image at a time.
        removeDragView();
        this.layoutParams = new WindowManager.LayoutParams();
        // With top-left gravity, x and y are absolute screen coordinates.
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.x = x - this.offsetX;
        this.layoutParams.y = y - this.offsetY;
        // The window is dragScale times the snapshot, so a 200x100 cell gives a 240x120 image.
        this.layoutParams.width = ((int)(this.dragScale * bitmap.getWidth()));
        this.layoutParams.height = ((int)(this.dragScale * bitmap.getHeight()));
        // NOT_TOUCHABLE and NOT_FOCUSABLE pass touches and keys to the windows below, so the grid
        // keeps receiving the drag's move and up events, and KEEP_SCREEN_ON holds the screen on
        // while the image shows.
        this.layoutParams.flags = (WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Translucent, so the image can be drawn with alpha.
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        // 0 selects no window animation, so the image appears and disappears at once.
        this.layoutParams.windowAnimations = 0;
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        // The window manager is kept in a field for updateDragPosition and removeDragView.
        this.windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        this.windowManager.addView(imageView, this.layoutParams);
        dragView = imageView;
    }

    /**
     * Callback for the start of a long-press drag, registered through setItemLongClickListener.
     */
    public interface DragStartListener {
        void onDragStart();
    }
}
