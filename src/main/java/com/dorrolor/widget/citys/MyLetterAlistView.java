/*
 * Vertical index strip of 28 entries (a top entry, then "#", then A–Z) that maps touch height to
 * an entry and reports it to a single listener. dispatchTouchEvent turns the touch Y into an
 * index, reports it only when it differs from the current choice, and stores it in choose. onDraw
 * paints each label in an equal slot, highlights choose, and tints the background while touched.
 * The top entry is reported as "@" rather than its label.
 */
package com.dorrolor.widget.citys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyLetterAlistView extends View {

    /**
     * The single listener; while it is null, no entry is chosen or reported.
     */
    OnLetterChangedListener listener;

    String[] letters = {"定", "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted entry, or -1 when none; ACTION_UP resets it.
     */
    int choose = -1;

    Paint paint = new Paint();

    boolean touching = false;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public MyLetterAlistView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handles every touch itself and always returns true; it never calls super, so onTouchEvent
     * below is not reached this way.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float selectY = event.getY();
        int oldChoose = choose;
        OnLetterChangedListener listener = this.listener;
        // Example: a height of 560 and y of 100 give (int)(100 / 560 × 28) = 5, the "D" entry;
        // positions outside 0–27 are ignored below.
        int position = (int) (selectY / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
                touching = false;
                choose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                touching = true;

                // Reporting only on change keeps a finger held within one slot from firing
                // repeatedly.
                if (oldChoose != position && null != listener) {
                    if (position >= 0 && position < letters.length) {
                        // The top entry is sent as "@", matching the firstspell that
                        // CitySelectActivity gives its located row.
                        if (position == 0) {
                            listener.onLetterChanged("@");
                        } else {
                            listener.onLetterChanged(letters[position]);
                        }
                        choose = position;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != position && null != listener) {
                    if (position >= 0 && position < letters.length) {
                        if (position == 0) {
                            listener.onLetterChanged("@");
                        } else {
                            listener.onLetterChanged(letters[position]);
                        }
                        choose = position;
                        invalidate();
                    }
                }
                break;
            default:
                break;

        }
        return true;
    }

    public MyLetterAlistView(Context context) {
        super(context);
    }

    public MyLetterAlistView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        // Integer slot height; for example, 570 px gives 20 px per entry and leaves 10 px unused
        // at the bottom.
        int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // Baseline at the bottom of slot i; with 20 px slots, entry 3 sits at y 80.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Reset after each entry so the highlight colour and bold text do not carry over to
            // the next label.
            paint.reset();
        }

    }

    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }
}
