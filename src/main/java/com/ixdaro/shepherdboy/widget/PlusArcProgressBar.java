/*
 * Draws a shallow arc progress gauge: a background arc, a foreground arc covering the current
 * fraction, a dot with a translucent halo at its end, and two centered text lines showing the
 * value pair and either the remaining amount or a completion message. onSizeChanged derives the
 * arc from the view size and a fixed 169dp radius and caches its path, measure and length, which
 * onDraw reads, so drawing depends on a layout pass having run first. setProgress stores the
 * values, clamps their ratio to 0..1 and animates mProgress from 0 up to it, redrawing on each
 * frame.
 */
package com.ixdaro.shepherdboy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;

public class PlusArcProgressBar extends View {
    /**
     * Both stops are the same color, so the background sweep gradient paints a single color; the
     * indicator array below works the same way.
     */
    private static final int[] SWEEP_GRADIENT_COLORS = {Color.parseColor("#655DCF"),
            Color.parseColor("#655DCF")};
    private static final int[] ARC_INDICATOR_SWEEP_GRADIENT_COLORS = {
            Color.parseColor("#FFFFB7"),
            Color.parseColor("#FFFFB7")
    };
    private int mProgressHeight;
    private Paint mArcBgPaint;
    private Path mArcBgPath;
    private PathMeasure mArcBgPathMeasure;
    private float[] mStartPos = new float[2];
    private float[] mCurPos = new float[2];
    private float[] mMiddlePos = new float[2];
    private float mArcBgLength;
    private float mProgress;
    private float mCurValue;
    private int mBgColor;
    private int mIndicatorColor;
    private RectF mArcRect;
    private Paint mArcIndicatorPaint;
    private Path mArcIndicatorPath;
    private Paint mCircleDotPaint;
    private Paint mAlphaCircleDotPaint;
    private ValueAnimator mAnimator;
    private float mAngle;
    private Paint mStaticTextPaint;
    private Paint mDynamicTextPaint;
    private Rect mStaticRect = new Rect();
    private Rect mDynamicTect = new Rect();
    /**
     * Fraction of the arc kept at each end: progress 0 still shows 5% of the arc and progress 1
     * reaches 95%.
     */
    private float mStartArcRadio = 0.05f;
    private float mMaxValue;
    private int mViewHeight;
    private int mViewWidth;
    private Float mRadius;
    private int mArcHeight;
    /**
     * Equals the halo radius drawn in onDraw and is subtracted from the view height to get the arc
     * height.
     */
    private int mAlphaCircleDotRadius = SizeUtils.dp2px(8);

    public PlusArcProgressBar(Context context) {
        this(context, null);
    }

    public PlusArcProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusArcProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mBgColor = Color.parseColor("#FF2E04");
        mIndicatorColor = Color.parseColor("#C99100");
        mProgressHeight = SizeUtils.dp2px(2);
        mProgress = 0f;

        mArcBgPaint = new Paint();
        mArcBgPaint.setAntiAlias(true);
        mArcBgPaint.setStyle(Paint.Style.STROKE);
        mArcBgPaint.setStrokeWidth(SizeUtils.dp2px(3));

        mArcIndicatorPaint = new Paint();
        mArcIndicatorPaint.setAntiAlias(true);
        mArcIndicatorPaint.setStyle(Paint.Style.STROKE);
        mArcIndicatorPaint.setStrokeWidth(SizeUtils.dp2px(3));

        mArcRect = new RectF();

        mCircleDotPaint = new Paint();
        mCircleDotPaint.setAntiAlias(true);
        mCircleDotPaint.setStyle(Paint.Style.FILL);
        mCircleDotPaint.setColor(Color.parseColor("#FFFFB7"));

        mAlphaCircleDotPaint = new Paint();
        mAlphaCircleDotPaint.setAntiAlias(true);
        mAlphaCircleDotPaint.setStyle(Paint.Style.FILL);
        mAlphaCircleDotPaint.setColor(Color.parseColor("#4DFFFFFF"));

        mStaticTextPaint = new Paint();
        mStaticTextPaint.setAntiAlias(true);
        mStaticTextPaint.setTextSize(SizeUtils.dp2px(12));
        mStaticTextPaint.setColor(Color.parseColor("#FFFEA0"));

        mDynamicTextPaint = new Paint();
        mDynamicTextPaint.setAntiAlias(true);
        mDynamicTextPaint.setTextSize(SizeUtils.dp2px(16));
        mDynamicTextPaint.setFakeBoldText(true);
        mDynamicTextPaint.setColor(Color.parseColor("#FFFEA0"));

        mArcBgPath = new Path();
        mArcIndicatorPath = new Path();
        initCustomAttrs(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
        mArcHeight = h - mAlphaCircleDotRadius;
        mRadius = 0f + SizeUtils.dp2px(169);
        // The rectangle spans the full width and is 338dp tall starting 8dp down, so the arc's top
        // sits 8dp below the view top.
        mArcRect.set(0, SizeUtils.dp2px(8), mViewWidth, SizeUtils.dp2px(8) + mRadius * 2);
        SweepGradient sweepGradientArc = new SweepGradient(mViewHeight / 2,
                mViewHeight / 2, SWEEP_GRADIENT_COLORS,
                new float[]{0.25f, 0.72f});

        mArcBgPaint.setShader(sweepGradientArc);

        SweepGradient sweepGradientIndicator = new SweepGradient(mViewHeight / 2,
                mViewHeight / 2, ARC_INDICATOR_SWEEP_GRADIENT_COLORS,
                new float[]{0.28f, 0.5f});
        mArcIndicatorPaint.setShader(sweepGradientIndicator);
        mAngle = (float) (Math.acos(mViewWidth / (2 * mRadius)) * 180 / Math.PI);
        // The sine of the half-gap angle is (R − arcHeight) / R; e.g. R = 169dp and a 48dp view
        // give arcHeight 40dp, (169 − 40) / 169 ≈ 0.763 and mAngle ≈ 49.7°.
        mAngle = (float) (Math.asin((mRadius - mArcHeight) / mRadius) * 180 / Math.PI);
        mArcBgPath.reset();
        // Starting at 180 + mAngle and sweeping 180 − 2·mAngle gives an arc symmetric about the
        // top at 270°; with mAngle 49.7° it starts at 229.7° and sweeps 80.6°.
        mArcBgPath.addArc(mArcRect, 180 + mAngle, 180 - mAngle * 2);
        // The measure and its length are reused by onDraw to place the dot and to center the text.
        mArcBgPathMeasure = new PathMeasure(mArcBgPath, false);
        mArcBgLength = mArcBgPathMeasure.getLength();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //背景
        canvas.drawPath(mArcBgPath, mArcBgPaint);

        //前景
        mArcIndicatorPath.reset();
        // Sweep fraction is 0.05 + progress × 0.9; e.g. progress 0.5 covers exactly half of the
        // background arc.
        mArcIndicatorPath.addArc(mArcRect, 180 + mAngle, (180 - mAngle * 2) * (float) (mStartArcRadio + mProgress * (1 - mStartArcRadio * 2)));
        canvas.drawPath(mArcIndicatorPath, mArcIndicatorPaint);
        // 获得电亮点前进距离
        float endPos = mArcBgLength * (float) (mStartArcRadio + mProgress * (1 - mStartArcRadio * 2));
        // 获取电亮当前坐标
        mArcBgPathMeasure.getPosTan(endPos, mCurPos, null);
        // 绘制亮点
        canvas.drawCircle(mCurPos[0], mCurPos[1], SizeUtils.dp2px(5), mCircleDotPaint);
        // The halo is drawn over the dot at the point found from the same fraction of the measured
        // length, so both sit on the indicator's end.
        canvas.drawCircle(mCurPos[0], mCurPos[1], SizeUtils.dp2px(8), mAlphaCircleDotPaint);

        // Half the path length is the arc's top point; its x centers both text lines, whose
        // baselines are fixed at 70dp and 90dp.
        mArcBgPathMeasure.getPosTan(mArcBgLength * 0.5f, mMiddlePos, null);
        // Float values become strings such as "30.0" before formatting; the numbers shown are the
        // final ones from setProgress, not the animated progress.
        String dynamicText = FormatUtils.formatDecimalsWithoutZero(mCurValue + "") + "/" + FormatUtils.formatDecimalsWithoutZero(mMaxValue + "");
        mDynamicTextPaint.getTextBounds(dynamicText, 0, dynamicText.length(), mDynamicTect);
        float dynamicTextWidth = mDynamicTect.width();

        canvas.drawText(dynamicText, mMiddlePos[0] - dynamicTextWidth / 2, SizeUtils.dp2px(70), mDynamicTextPaint);

        String staticText;
        // mProgress is the animated value, so even when the target is full, the remaining-amount
        // text shows until the animation reaches 1.
        if (mProgress < 1) {
            staticText = "还差" + FormatUtils.formatDecimalsWithoutZero((mMaxValue - mCurValue) + "") + "贡献值即可完成本月指标";
        } else {
            staticText = "恭喜您已完成本月目标";
        }
        mStaticTextPaint.setTextSize(SizeUtils.dp2px(12));
        // Width is measured from the actual string, so centering adapts to the number of digits in
        // the remaining amount.
        mStaticTextPaint.getTextBounds(staticText, 0, staticText.length(), mStaticRect);
        float staticTextWidth = mStaticRect.width();

        canvas.drawText(staticText, mMiddlePos[0] - staticTextWidth / 2, SizeUtils.dp2px(90), mStaticTextPaint);

    }

    /**
     * Example: setProgress(30, 120) gives 0.25, which onDraw maps to 0.05 + 0.25 × 0.9 = 0.275 of
     * the arc once the animation ends.
     */
    public void setProgress(float curValue, float maxValue) {
        mCurValue = curValue;
        mMaxValue = maxValue;
        // A maxValue of 0 with a positive curValue gives infinity, which is clamped to 1. 0/0, a
        // goal of 0 already met, is full too; a negative result is empty.
        mProgress = (curValue * 1f) / maxValue;
        if (Float.isNaN(mProgress)) {
            mProgress = 1;
        } else if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 1) {
            mProgress = 1;
        }
        // Cancelling first keeps an older animation from continuing to overwrite mProgress.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Every call restarts from 0 rather than from the current progress, and runs for 1000ms.
        mAnimator = ValueAnimator.ofFloat(0, mProgress);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the interpolated fraction back into mProgress and redraws.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
    }
}
