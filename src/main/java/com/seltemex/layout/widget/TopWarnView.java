/*
 * Banner view that draws a rounded dark pill sized to its text and times itself from the moment it
 * is attached. The timer is posted in onAttachedToWindow and removed in onDetachedFromWindow, so a
 * banner taken down early never reports. onDraw derives the scroll offset from the time since
 * attach and requests another frame only while text that overflows has not yet reached its end.
 */
package com.seltemex.layout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.seltemex.layout.callback.function.ActionCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * Banner that shows one line of text for SHOW_TIME ms and then reports onActionResult(1, null).
 * Text wider than the banner scrolls once to its end between the first and the last HOLD_TIME ms.
 */
public class TopWarnView extends View {
    private static final long SHOW_TIME = 4000;
    private static final long HOLD_TIME = 1000;

    private final ActionCallBack callBack;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private final int padding;
    private final int bannerHeight;
    private final float radius;
    /**
     * Posted on attach and removed on detach, so it reports only for a view still in a window.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            callBack.onActionResult(1, null);
        }
    };
    /**
     * Never null: setDrawContent turns null into an empty string, which measures as zero width.
     */
    private String content = "";
    private long startTime;

    public TopWarnView(Context context, String content, ActionCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.callBack = callBack;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
        // Half the height makes both ends of the pill fully round.
        radius = bannerHeight / 2f;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // Black at alpha 0xCC, so the game shows faintly through the pill.
        bgPaint.setColor(0xCC000000);
        setDrawContent(content);
    }

    public void setDrawContent(String content) {
        this.content = content == null ? "" : content;
        // New text can change the width, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 200 px of text with 16 dp padding at density 2 gives 200 + 2 × 32 = 264 px;
        // resolveSize then keeps it within an AT_MOST limit.
        int width = (int) Math.ceil(textPaint.measureText(content)) + 2 * padding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(bannerHeight, heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Same uptime clock that onDraw reads, so the scroll is timed from attach.
        startTime = SystemClock.uptimeMillis();
        postDelayed(finishTask, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(finishTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bgRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(bgRect, radius, radius, bgPaint);

        // How far the text runs past the space between the paddings; zero or less means it fits
        // and stays put.
        float overflow = textPaint.measureText(content) - (getWidth() - 2 * padding);
        float offset = 0;
        if (overflow > 0) {
            // Example: 100 px of overflow at 2500 ms after attach gives (2500 − 1000) / 2000 =
            // 0.75, so the text shifts 75 px left; before 1000 ms the value is negative and clamps
            // to 0.
            float progress = (SystemClock.uptimeMillis() - startTime - HOLD_TIME) / (float) (SHOW_TIME - 2 * HOLD_TIME);
            progress = Math.max(0, Math.min(1, progress));
            offset = overflow * progress;
            // Frames are asked for until the text's end is reached; text that fits asks for none.
            if (progress < 1) {
                postInvalidateOnAnimation();
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.save();
        // Clipping keeps the shifted text inside the padded area, off the rounded ends.
        canvas.clipRect(padding, 0, getWidth() - padding, getHeight());
        // Puts the baseline where the midpoint of ascent and descent falls at half the height,
        // centring the line vertically.
        canvas.drawText(content, padding - offset, (getHeight() - fm.ascent - fm.descent) / 2, textPaint);
        canvas.restore();
    }
}
