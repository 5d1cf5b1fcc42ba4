/*
 * Inflates a fixed title-bar layout into this vertical LinearLayout and keeps references to its
 * parts, which the chainable setters change. A tap on the back icon calls the OnBackClickListener
 * if one is set. With none set, it finishes the host Activity, but only when the view's context is
 * an Activity. A tap on the right text calls its listener only if one is set. Both listeners are
 * read at tap time, so they can be set or replaced at any point after construction.
 */
package com.ixdaro.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ixdaro.baselibrary.R;

/**
 * The common title bar BaseActivity puts above a page: status-bar placeholder, back icon, centred
 * title, right text and a divider. Setters return this so they can be chained.
 */
public class DefaultTitleBar extends LinearLayout {

    private LinearLayout ll_bl_title_bar;
    private ImageView iv_bl_back;
    private TextView tv_bl_title;
    private TextView tv_bl_right;
    private View view_bl_divider;

    private OnBackClickListener mOnBackClickListener;
    private OnRightClickListener mOnRightClickListener;

    public DefaultTitleBar(Context context) {
        this(context, null);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Attaching to this bar makes the inflated views its children; every findViewById below
        // depends on those ids being in that layout.
        LayoutInflater.from(context).inflate(R.layout.bl_layout_default_title_bar, this, true);
        ll_bl_title_bar = findViewById(R.id.ll_bl_title_bar);
        iv_bl_back = findViewById(R.id.iv_bl_back);
        tv_bl_title = findViewById(R.id.tv_bl_title);
        tv_bl_right = findViewById(R.id.tv_bl_right);
        view_bl_divider = findViewById(R.id.view_bl_divider);

        // With no listener and a context that is not an Activity itself (for example a wrapping
        // context), a tap on back does nothing.
        iv_bl_back.setOnClickListener(v -> {
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick(iv_bl_back);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // The right text's listener gets the TextView itself, so it can read or change the text.
        tv_bl_right.setOnClickListener(v -> {
            if (mOnRightClickListener != null) {
                mOnRightClickListener.onRightClick(tv_bl_right);
            }
        });
    }

    public DefaultTitleBar setTitleText(String title) {
        tv_bl_title.setText(title);
        return this;
    }

    public DefaultTitleBar setTitleColor(int color) {
        tv_bl_title.setTextColor(color);
        return this;
    }

    /** Colours the whole bar, the status-bar placeholder included. */
    public DefaultTitleBar setTitleBarBackgroundColor(int color) {
        ll_bl_title_bar.setBackgroundColor(color);
        return this;
    }

    public DefaultTitleBar setBackImageResource(@DrawableRes int resId) {
        iv_bl_back.setImageResource(resId);
        return this;
    }

    public DefaultTitleBar setDividerVisible(boolean visible) {
        view_bl_divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public DefaultTitleBar setRightText(String text) {
        tv_bl_right.setText(text);
        return this;
    }

    public DefaultTitleBar setRightTextSize(float sp) {
        tv_bl_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public DefaultTitleBar setOnRightClickListener(OnRightClickListener listener) {
        mOnRightClickListener = listener;
        return this;
    }

    /** Replaces the default back action (finishing the Activity). */
    public DefaultTitleBar setOnBackClickListener(OnBackClickListener listener) {
        // Passing null brings back the default of finishing the Activity.
        mOnBackClickListener = listener;
        return this;
    }

    /**
     * Exposes the back view for changes the setters do not cover.
     */
    public ImageView getIvBack() {
        return iv_bl_back;
    }

    public TextView getTvRright() {
        return tv_bl_right;
    }

    public interface OnBackClickListener {
        void onBackClick(ImageView backView);
    }

    public interface OnRightClickListener {
        void onRightClick(TextView rightView);
    }
}
