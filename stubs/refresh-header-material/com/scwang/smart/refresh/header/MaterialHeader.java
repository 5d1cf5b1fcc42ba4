// Stand-in for SmartRefreshLayout's refresh-header-material (com.scwang.smart.refresh.header): a white
// disc with a coloured arc that grows as the list is pulled and spins while refreshing, changing to
// the next scheme colour on each turn. Written on the refresh-layout-kernel 3.x API.
package com.scwang.smart.refresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final ValueAnimator mSpinner = ValueAnimator.ofFloat(0, 360);
    private int[] mColors = {0xFF0099CC};
    private int mColorIndex;
    /** Degrees of arc drawn while pulling (0-270). */
    private float mSweep;
    private float mRotation;

    /**
     * Only this constructor exists in the stub, so the header can be created only in code; the
     * library also has a (Context, AttributeSet) constructor, which lets it be declared in an XML
     * layout.
     */
    public MaterialHeader(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        mDiscPaint.setColor(Color.WHITE);
        mDiscPaint.setShadowLayer(2 * density, 0, density, 0x40000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(3 * density);
        mArcPaint.setColor(mColors[0]);
        mSpinner.setDuration(1000);
        mSpinner.setRepeatCount(ValueAnimator.INFINITE);
        mSpinner.setInterpolator(new LinearInterpolator());
        mSpinner.addUpdateListener(animation -> {
            mRotation = (float) animation.getAnimatedValue();
            invalidate();
        });
        mSpinner.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                mColorIndex = (mColorIndex + 1) % mColors.length;
                mArcPaint.setColor(mColors[mColorIndex]);
            }
        });
    }

    /** Colours of the arc, taken in turn on each spin. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        mColors = colors;
        mColorIndex = 0;
        mArcPaint.setColor(colors[0]);
        invalidate();
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!mSpinner.isRunning()) {
            mSweep = Math.min(1f, percent) * 270;
            mRotation = percent * 180;
            invalidate();
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mSweep = 270;
        mSpinner.start();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mSpinner.cancel();
        mColorIndex = 0;
        mArcPaint.setColor(mColors[0]);
        mSweep = 0;
        invalidate();
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        mSpinner.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSweep <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = 20 * density;
        canvas.drawCircle(cx, cy, radius, mDiscPaint);
        float arcRadius = radius * 0.55f;
        mArcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        canvas.drawArc(mArcBounds, mRotation - 90, mSweep, false, mArcPaint);
    }
}
