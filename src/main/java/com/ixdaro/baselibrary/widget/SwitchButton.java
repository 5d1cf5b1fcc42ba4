/*
 * Draws an on/off switch from mProgress, a 0-to-1 thumb position that a ValueAnimator moves over
 * 200 ms each time the checked state changes. Taps reach performClick, which flips the state.
 * setChecked ignores a value equal to the current one, so the listener only hears real changes.
 * The listener runs at once, before the slide ends, and also for calls made from code.
 */
package com.ixdaro.baselibrary.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ResourceUtils;

/**
 * An on/off switch: a rounded track (theme colour when on, grey when off) with a white thumb that
 * slides over on each tap.
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    /** Thumb position, 0 = off (left) to 1 = on (right). */
    private float mProgress;
    /**
     * Kept so a new change can cancel a slide that is still running.
     */
    private ValueAnimator mAnimator;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state flips before super runs any OnClickListener, so that listener already sees the
        // new value.
        setChecked(!mChecked);
        return super.performClick();
    }

    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        // Cancelling stops two animators writing mProgress. The new one starts wherever the thumb
        // is now, so reversing mid-slide does not jump.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // From 0.3, switching on animates 0.3 to 1 over the full 200 ms, not over the remaining
        // share.
        mAnimator = ValueAnimator.ofFloat(mProgress, checked ? 1f : 0f);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 48 x 28 dp; resolveSize keeps an exact size from the parent and shrinks to
        // an at-most limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2;
        int off = Color.parseColor("#E5E5E5");
        int on = ResourceUtils.getColor(R.color.colorAppTheme);
        // The track colour switches once the thumb is halfway rather than blending.
        mPaint.setColor(mProgress >= 0.5f ? on : off);
        canvas.drawRoundRect(left, top, left + w, top + h, radius, radius, mPaint);
        // The thumb's radius is 8% of the height less than the track's: h 56 gives 28 - 4.48 =
        // 23.52.
        float inset = h * 0.08f;
        // The centre travels w - h, from left + radius to left + w - radius: w 96, h 56 gives 28
        // to 68 past left.
        float cx = left + radius + (w - h) * mProgress;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - inset, mPaint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
