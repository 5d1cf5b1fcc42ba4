/*
 * Shows a clear icon in the EditText's right compound-drawable slot while the field has focus and
 * holds text, and empties the field when a touch is released over that icon. A text watcher and
 * the focus callback both call updateClearIcon. That method rewrites only the right slot and keeps
 * the other three drawables. The touch handler recognises the icon by identity with
 * mClearDrawable, so it only acts while the icon is actually shown.
 */
package com.ixdaro.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.wrapper.TextWatcherWrapper;

/**
 * EditText showing a clear icon at the right while focused and not empty; tapping it clears the text.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The drawable is loaded only after the super constructor returns, which is why
        // updateClearIcon guards against null.
        mClearDrawable = ContextCompat.getDrawable(context, R.drawable.bl_icon_clear);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set here
        // once to 16dp square (48 px at density 3).
        mClearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the starting state; a new field has no focus, so no icon appears yet.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return; // called by the super constructor before the icon is loaded
        }
        Drawable[] drawables = getCompoundDrawables();
        // Both conditions are read fresh on each call, so focus loss hides the icon even when text
        // remains.
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked: down and move events still reach the base class. The hit
        // area starts at width minus right padding minus icon width, e.g. 600 - 24 - 48 = 528 px,
        // and reaches the right edge.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == mClearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getBounds().width()) {
            setText("");
            // Consuming the release keeps the base class from treating it as an ordinary tap on
            // the text.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
