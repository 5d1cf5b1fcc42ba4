// Stand-in for MagicIndicator's BezierPagerIndicator (net.lucode.hackware.magicindicator), written from the app's
// calls: a dot under the selected title that stretches into a bezier "drop" toward the next title while
// scrolling, coloured from the given colours by position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class BezierPagerIndicator extends View implements IPagerIndicator {

    private final float mMaxRadius;
    private final float mMinRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();
    private int[] mColors = {0xFF000000};

    private List<View> mTitleViews;
    private int mPosition;
    private float mPositionOffset;

    public BezierPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The radii stay at 3.5 dp and 2 dp in this stub; the library starts from the same values
        // but lets setMaxCircleRadius and setMinCircleRadius change them.
        mMaxRadius = 3.5f * density;
        mMinRadius = 2f * density;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitleViews = titleViews;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitleViews == null || mPosition < 0 || mPosition >= mTitleViews.size()) {
            return;
        }
        View current = mTitleViews.get(mPosition);
        View next = mTitleViews.get(Math.min(mPosition + 1, mTitleViews.size() - 1));
        float currentX = (current.getLeft() + current.getRight()) / 2f;
        float nextX = (next.getLeft() + next.getRight()) / 2f;
        float y = getHeight() - mMaxRadius * 2;
        float f = mPositionOffset;
        // the leading dot moves fast and shrinks back, the trailing one follows
        float leftX = currentX + (nextX - currentX) * f * f;
        float rightX = currentX + (nextX - currentX) * (1 - (1 - f) * (1 - f));
        float leftRadius = mMaxRadius + (mMinRadius - mMaxRadius) * f;
        float rightRadius = mMinRadius + (mMaxRadius - mMinRadius) * f;
        int from = mColors[mPosition % mColors.length];
        int to = mColors[(mPosition + 1) % mColors.length];
        mPaint.setColor((Integer) mArgbEvaluator.evaluate(f, from, to));

        canvas.drawCircle(leftX, y, leftRadius, mPaint);
        canvas.drawCircle(rightX, y, rightRadius, mPaint);
        mPath.reset();
        mPath.moveTo(leftX, y - leftRadius);
        mPath.quadTo(leftX + (rightX - leftX) / 2, y, rightX, y - rightRadius);
        mPath.lineTo(rightX, y + rightRadius);
        mPath.quadTo(leftX + (rightX - leftX) / 2, y, leftX, y + leftRadius);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    public void setColors(int... colors) {
        mColors = colors;
        invalidate();
    }
}
