/*
 * Draws a horizontal progress bar with its percentage text to the right, both centred vertically
 * in the view. setProgress clamps the value and requests a redraw. onDraw measures the text first
 * and gives the bar whatever width remains.
 */
package com.ixdaro.shepherdboy.frame.update;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdaro.baselibrary.utils.SizeUtils;

/**
 * The download progress of the update: a bar filled to the percentage, with the number beside it.
 */
public class UpdateAppNumberProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public UpdateAppNumberProgressBar(Context context) {
        this(context, null);
    }

    public UpdateAppNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(SizeUtils.dp2px(12));
    }

    /** progress in percent, 0..100 */
    public void setProgress(int progress) {
        // Clamped so that, for example, -5 becomes 0 and 130 becomes 100, and the fill never
        // passes the track.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        // Text width plus a 6 dp gap. The bar takes the rest, so the track narrows slightly as the
        // text grows from 0% to 100%.
        float textWidth = mPaint.measureText(text) + SizeUtils.dp2px(6);
        float barWidth = getWidth() - textWidth;
        float centerY = getHeight() / 2f;
        float barHalf = SizeUtils.dp2px(2);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRect(0, centerY - barHalf, barWidth, centerY + barHalf, mPaint);
        mPaint.setColor(Color.parseColor("#FF4A3D"));
        // The fill scales with progress. At 40% on a 200 px track it ends at 80 px.
        canvas.drawRect(0, centerY - barHalf, barWidth * mProgress / 100f, centerY + barHalf, mPaint);
        // Baseline is centerY minus half of (descent + ascent), which centres the glyphs
        // vertically on the bar.
        canvas.drawText(text, barWidth + SizeUtils.dp2px(6), centerY - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
