/*
 * Draws a track across its whole size and, once a RecyclerView is bound, a thumb sized to the
 * list's visible share of its horizontal content. bindRecyclerView adds a scroll listener that
 * only invalidates. Each onDraw reads range, extent and offset fresh from the list, so no scroll
 * state is stored here.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ResourceUtils;

/**
 * A small horizontal scroll bar for a RecyclerView: a grey track with a theme-coloured thumb whose
 * width and place follow the list's horizontal extent and offset.
 */
public class RVHIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView mRecyclerView;

    public RVHIndicator(Context context) {
        super(context);
    }

    public RVHIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Each call adds one more listener to the given list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        // The track is drawn first and covers the full view, so it still shows before binding and
        // when there is no thumb.
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, mPaint);
        if (mRecyclerView == null) {
            return;
        }
        int range = mRecyclerView.computeHorizontalScrollRange();
        int extent = mRecyclerView.computeHorizontalScrollExtent();
        int offset = mRecyclerView.computeHorizontalScrollOffset();
        // An empty or unmeasured list gives no thumb rather than a division by zero.
        if (range <= 0 || extent <= 0) {
            return;
        }
        // w 100, extent 300, range 1200 gives a 25 px thumb; min caps it at full width when the
        // content fits.
        float thumbWidth = w * Math.min(1f, (float) extent / range);
        // Offset runs from 0 to range - extent and maps onto 0 to w - thumbWidth: offset 450 of
        // 900 gives (100 - 25) * 0.5 = 37.5. When the content fits, the thumb stays at 0.
        float left = range > extent ? (w - thumbWidth) * offset / (range - extent) : 0;
        mPaint.setColor(ResourceUtils.getColor(R.color.colorAppTheme));
        canvas.drawRoundRect(left, 0, left + thumbWidth, h, h / 2, h / 2, mPaint);
    }
}
