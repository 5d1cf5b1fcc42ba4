/*
 * Builds the view's text as a SpannableStringBuilder whose label characters are covered by a
 * LabelSpan. LabelSpan is a ReplacementSpan that measures and paints a small tag in place of those
 * characters. The tag uses a copy of the view's paint at three quarters of its text size and is
 * centred vertically on the surrounding text. It is filled with a gradient or outlined, depending
 * on the label's style, and a plain space follows it before the content.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that can lead its text with a small tag ("拼团", activity labels, "社群1").
 */
public class LabelTextView extends AppCompatTextView {

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the label as a tag, a space, then the content. An empty label text shows the content alone. */
    public void setLabelAndContent(Label label, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (label != null && !TextUtils.isEmpty(label.text)) {
            sb.append(label.text);
            // The span is set before the space is appended, so the space stays ordinary text.
            // EXCLUSIVE_EXCLUSIVE keeps text added at either end outside the tag.
            sb.setSpan(new LabelSpan(label), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(" ");
        }
        // Null content becomes empty, so a label alone still shows.
        sb.append(content == null ? "" : content);
        setText(sb);
    }

    /**
     * style 1: filled tag, horizontal gradient startColor -> endColor; style 2: outlined tag in
     * startColor. round gives the tag rounded corners.
     */
    public static class Label {
        /**
         * Style 2 draws an outline; the drawing code treats any other value as a filled gradient.
         */
        final int style;
        final boolean round;
        final int startColor;
        final int endColor;
        final String text;
        final int textColor;

        public Label(int style, boolean round, int startColor, int endColor, String text, int textColor) {
            this.style = style;
            this.round = round;
            this.startColor = startColor;
            this.endColor = endColor;
            this.text = text;
            this.textColor = textColor;
        }
    }

    private class LabelSpan extends ReplacementSpan {
        private final Label mLabel;
        /**
         * Read from the enclosing view's resources when the span is created, and used for every dp
         * offset below.
         */
        private final float mDensity = getResources().getDisplayMetrics().density;

        LabelSpan(Label label) {
            mLabel = label;
        }

        private Paint labelPaint(Paint paint) {
            // A copy, so shrinking the size never changes the paint the TextView uses for the rest
            // of the line.
            Paint p = new Paint(paint);
            p.setTextSize(paint.getTextSize() * 0.75f);
            return p;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Reserves the label width plus 8dp, 2dp more than the box drawn, which leaves a gap
            // before the space. At density 2 a 36 px label takes 52 px, with a 48 px box. fm is
            // left untouched, so line height follows the normal text.
            return (int) (labelPaint(paint).measureText(mLabel.text) + 8 * mDensity);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint p = labelPaint(paint);
            Paint.FontMetrics fm = p.getFontMetrics();
            Paint.FontMetrics textFm = paint.getFontMetrics();
            // y is the baseline and ascent is negative, so this is the middle of the surrounding
            // glyphs: y 100, ascent -30, descent 8 gives 89.
            float centerY = y + (textFm.ascent + textFm.descent) / 2;
            // Half the smaller text's height plus 1dp of padding above and below.
            float halfHeight = (fm.descent - fm.ascent) / 2 + mDensity;
            float width = p.measureText(mLabel.text) + 6 * mDensity;
            RectF rect = new RectF(x, centerY - halfHeight, x + width, centerY + halfHeight);
            float radius = mLabel.round ? 3 * mDensity : 0;
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (mLabel.style == 2) {
                bg.setStyle(Paint.Style.STROKE);
                bg.setStrokeWidth(mDensity);
                bg.setColor(mLabel.startColor);
                // Insetting by half the 1dp stroke keeps the whole outline inside the box.
                rect.inset(mDensity / 2, mDensity / 2);
            } else {
                // The gradient runs only along x, across the tag from its left edge to its right.
                bg.setShader(new LinearGradient(rect.left, 0, rect.right, 0, mLabel.startColor, mLabel.endColor, Shader.TileMode.CLAMP));
            }
            canvas.drawRoundRect(rect, radius, radius, bg);
            p.setColor(mLabel.textColor);
            // The copied paint may carry a shader from the view's own paint; clearing it lets
            // textColor show as a flat colour.
            p.setShader(null);
            // 3dp left padding. Subtracting the small text's centre offset from centerY puts its
            // glyphs in the middle of the box.
            canvas.drawText(mLabel.text, x + 3 * mDensity, centerY - (fm.ascent + fm.descent) / 2, p);
        }
    }
}
