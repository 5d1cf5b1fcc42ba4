// Stand-in for Android-PickerView (com.bigkoo.pickerview): the dialog shared by the time and options
// pickers - a title bar with cancel / title / submit above a row of wheels. A wheel is a list of rows
// with the selected row in the centre text colour; tapping a row selects it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    private final Dialog mDialog;
    private final LinearLayout mWheelRow;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        Context context = options.context;
        int padding = dp(12);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(options.bgColorTitle);
        TextView cancel = textView(options.textCancel, options.textColorCancel, options.textSizeSubmitCancel);
        TextView title = textView(options.textTitle, options.textColorTitle, options.textSizeTitle);
        title.setGravity(Gravity.CENTER);
        TextView submit = textView(options.textSubmit, options.textColorSubmit, options.textSizeSubmitCancel);
        cancel.setPadding(padding, padding, padding, padding);
        submit.setPadding(padding, padding, padding, padding);
        titleBar.addView(cancel);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit);

        mWheelRow = new LinearLayout(context);
        mWheelRow.setGravity(Gravity.CENTER_VERTICAL);
        mWheelRow.setBackgroundColor(options.bgColorWheel);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mWheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(options.cancelable);
        Window window = mDialog.getWindow();
        // Without isDialog this stub still uses a Dialog, pinned to the bottom of the window; the
        // library instead adds the picker view into the activity's decor view.
        if (!options.isDialog) {
            // a full-width panel at the bottom of the screen
            window.setBackgroundDrawable(new ColorDrawable(options.bgColorWheel));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (options.outSideColor != 0) {
            // The colour's RGB is ignored and its alpha becomes the dim amount, so 0x80000000 dims
            // by about 0.5 (128/255); the library sets the whole colour as the outside background.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(Color.alpha(options.outSideColor) / 255f);
        }

        cancel.setOnClickListener(v -> mDialog.dismiss());
        submit.setOnClickListener(v -> {
            returnData(v);
            mDialog.dismiss();
        });
    }

    /** Reports the current selection to the listener; v is the submit button. */
    protected abstract void returnData(View v);

    public void show() {
        mDialog.show();
    }

    /** The dialog of a picker built with isDialog(true), for the caller to restyle; null otherwise. */
    public Dialog getDialog() {
        return mPickerOptions.isDialog ? mDialog : null;
    }

    /** Text of one row: the label goes on every row unless it is shown once beside the wheel. */
    protected String itemText(String text, String label) {
        return mPickerOptions.isCenterLabel || label == null ? text : text + label;
    }

    private TextView textView(String text, int color, int sizeSp) {
        TextView textView = new TextView(mPickerOptions.context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return textView;
    }

    private int dp(int dp) {
        return (int) (dp * mPickerOptions.context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected interface OnRowSelected {
        void onRowSelected(int index);
    }

    /** One column of the picker; onSelect gets the index of a row the user taps. */
    protected class Wheel extends BaseAdapter {
        private final ListView mListView;
        private String[] mItems = {};
        private int mIndex;

        protected Wheel(String label, final OnRowSelected onSelect) {
            Context context = mPickerOptions.context;
            mListView = new ListView(context);
            mListView.setDivider(new ColorDrawable(mPickerOptions.dividerColor));
            mListView.setDividerHeight(1);
            mListView.setVerticalScrollBarEnabled(false);
            mListView.setAdapter(this);
            // Only a tap moves the selection, and scrolling leaves it where it was; in the library
            // the row the wheel settles on in the centre becomes the selection.
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                mIndex = position;
                notifyDataSetChanged();
                onSelect.onRowSelected(position);
            });
            mWheelRow.addView(mListView, new LinearLayout.LayoutParams(0, dp(200), 1));
            if (mPickerOptions.isCenterLabel && label != null && !label.isEmpty()) {
                mWheelRow.addView(textView(label, mPickerOptions.textColorCenter, mPickerOptions.textSizeContent));
            }
        }

        /** Shows the rows with row `index` selected and scrolled into view. */
        protected void setItems(String[] items, int index) {
            mItems = items;
            mIndex = index;
            notifyDataSetChanged();
            mListView.setSelection(Math.max(0, index - 2));
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = textView("", 0, mPickerOptions.textSizeContent);
                row.setGravity(Gravity.CENTER);
                row.setPadding(0, dp(8), 0, dp(8));
            }
            row.setText(mItems[position]);
            row.setTextColor(position == mIndex ? mPickerOptions.textColorCenter : mPickerOptions.textColorOut);
            return row;
        }
    }
}
