/*
 * Shows a slider puzzle in a dialog. show() picks a random gap, the SeekBar moves a piece that the
 * inner PuzzleView draws, and releasing the thumb runs checkPosition(). Gap and slider positions
 * are fractions 0..1 of the piece's travel width (gapX, gapY, progress over SLIDER_MAX), so the
 * check does not depend on the view size. On a match the dialog closes and the listener gets a
 * JSON string with a random token and x and y rounded to three decimals. On a miss a new gap is
 * drawn and the slider resets. newPuzzle() uses slider and tips, which exist only after onCreate;
 * super.show() runs onCreate first.
 */
package cn.com.torromex.sccaauthsdk.verification.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 滑块拼图验证：拖动滑块把拼块移入缺口，对准后把验证结果交给 OnResultsListener，
 * 由调用方随请求提交服务器校验；没对准则换一张拼图重来。
 */
public class BlockPuzzleDialog extends Dialog {

    public interface OnResultsListener {
        void onResultsClick(String result);
    }

    /**
     * Slider resolution: progress 0..1000 maps to fractions in steps of 0.001, the same precision
     * the result keeps.
     */
    private static final int SLIDER_MAX = 1000;

    private final Random random = new Random();
    private OnResultsListener onResultsListener;
    private PuzzleView puzzleView;
    private SeekBar slider;
    private TextView tips;

    /**
     * 缺口位置，占拼块可移动宽度的比例
     */
    private float gapX;
    /**
     * Vertical gap position as a fraction of (height − piece size). The piece is drawn at this
     * same top, so only the horizontal position has to match.
     */
    private float gapY;

    public BlockPuzzleDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public void setOnResultsListener(OnResultsListener onResultsListener) {
        this.onResultsListener = onResultsListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_dialog_block_puzzle);
        // Only the close button or Back dismiss the dialog, so a stray touch beside it does not
        // lose the puzzle.
        setCanceledOnTouchOutside(false);

        FrameLayout puzzleArea = (FrameLayout) findViewById(R.id.puzzle_area);
        puzzleView = new PuzzleView(getContext());
        puzzleArea.addView(puzzleView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        tips = (TextView) findViewById(R.id.puzzle_tips);
        slider = (SeekBar) findViewById(R.id.puzzle_slider);
        slider.setMax(SLIDER_MAX);
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws so the piece follows the thumb; PuzzleView reads the progress itself
                // through sliderX().
                puzzleView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Restores the prompt when a new drag starts, replacing any earlier failure
                // message.
                tips.setText(R.string.puzzle_tips);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                checkPosition();
            }
        });

        findViewById(R.id.puzzle_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPuzzle();
            }
        });
        findViewById(R.id.puzzle_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // 每次打开都换一张新拼图
        newPuzzle();
    }

    private void newPuzzle() {
        // gapX lies in [0.35, 0.95), so the gap is never near the piece's resting place at 0; gapY
        // lies in [0.15, 0.65).
        gapX = 0.35f + random.nextFloat() * 0.6f;
        gapY = 0.15f + random.nextFloat() * 0.5f;
        slider.setProgress(0);
        tips.setText(R.string.puzzle_tips);
        tips.setTextColor(Color.parseColor("#666666"));
        puzzleView.invalidate();
    }

    private float sliderX() {
        return slider.getProgress() / (float) SLIDER_MAX;
    }

    /**
     * 拼块与缺口的距离不超过拼块宽度的八分之一即为对准
     */
    private void checkPosition() {
        // Travel width in pixels: the piece's left edge moves from 0 to width − pieceSize.
        float track = puzzleView.getWidth() - puzzleView.pieceSize();
        // Tolerance as a fraction of the track. For a 900×300 px view the piece is 90 px and the
        // track 810 px, so 90 / 8 / 810 ≈ 0.0139, about 11 px. Before layout the width is 0 and
        // the track is negative, so a fixed 0.03 is used.
        float tolerance = track > 0 ? puzzleView.pieceSize() / 8f / track : 0.03f;
        float x = sliderX();
        LogUtils.debug("滑块位置:" + x + " 缺口位置:" + gapX);
        if (Math.abs(x - gapX) <= tolerance) {
            String result;
            try {
                JSONObject json = new JSONObject();
                json.put("token", UUID.randomUUID().toString());
                // Rounded to three decimals: 0.41237 becomes 412 / 1000.0 = 0.412.
                json.put("x", Math.round(x * 1000) / 1000.0);
                json.put("y", Math.round(gapY * 1000) / 1000.0);
                result = json.toString();
            } catch (Exception e) {
                LogUtils.warn("验证结果组装异常", e);
                return;
            }
            tips.setText(R.string.puzzle_success);
            tips.setTextColor(Color.parseColor("#2E7D32"));
            dismiss();
            if (onResultsListener != null) {
                onResultsListener.onResultsClick(result);
            }
        } else {
            tips.setText(R.string.puzzle_fail);
            tips.setTextColor(Color.parseColor("#D32F2F"));
            // Uses the same ranges as newPuzzle(), but keeps the failure text and colour instead
            // of resetting them to the prompt.
            gapX = 0.35f + random.nextFloat() * 0.6f;
            gapY = 0.15f + random.nextFloat() * 0.5f;
            slider.setProgress(0);
            puzzleView.invalidate();
        }
    }

    /**
     * 画出背景、缺口和跟随滑块移动的拼块
     */
    private class PuzzleView extends View {

        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        PuzzleView(Context context) {
            super(context);
            gapPaint.setColor(Color.argb(150, 0, 0, 0));
            piecePaint.setColor(Color.parseColor("#90CAF9"));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        /**
         * Square piece side: 30% of the shorter view side, e.g. 90 px for a 900×300 view.
         */
        float pieceSize() {
            return Math.min(getWidth(), getHeight()) * 0.3f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // Nothing is drawn before layout; a zero size would also give a degenerate gradient.
            if (w == 0 || h == 0) {
                return;
            }
            // The shader is rebuilt on every draw so it always spans the current size.
            bgPaint.setShader(new LinearGradient(0, 0, w, h, Color.parseColor("#1E88E5"),
                    Color.parseColor("#43A047"), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, bgPaint);

            float size = pieceSize();
            float track = w - size;
            // Gap and piece share this top, so the piece slides horizontally into the gap.
            float top = gapY * (h - size);

            rect.set(gapX * track, top, gapX * track + size, top + size);
            // The corner radius is an eighth of the piece side.
            canvas.drawRoundRect(rect, size / 8, size / 8, gapPaint);

            // Progress 500 on an 810 px track puts the piece at 405 px. It covers the gap exactly
            // when sliderX() equals gapX.
            float left = sliderX() * track;
            rect.set(left, top, left + size, top + size);
            canvas.drawRoundRect(rect, size / 8, size / 8, piecePaint);
            // The border is drawn over the fill with the same rect, so the piece stays visible
            // over the dark gap.
            canvas.drawRoundRect(rect, size / 8, size / 8, borderPaint);
        }
    }
}
