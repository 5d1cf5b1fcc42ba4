// Stand-in for VerifyEditText (com.longer.verifyedittext): a row of six digit boxes over a hidden
// EditText that collects the typed digits and reports the code complete or incomplete.
package com.longer.verifyedittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PhoneCode extends FrameLayout implements IPhoneCode {
    private static final int CODE_LENGTH = 6;

    /** Takes the input; it is transparent and lies over the boxes. */
    public EditText editText;
    /** One box per digit. */
    private List<TextView> tvList = new ArrayList<>();
    private OnVCodeInputListener mListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) density, Color.GRAY);
            frame.setCornerRadius(4 * density);
            box.setBackground(frame);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            boxes.addView(box, params);
            tvList.add(box);
        }
        addView(boxes, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    tvList.get(i).setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (mListener == null) {
                    return;
                }
                if (code.length() == CODE_LENGTH) {
                    mListener.vCodeComplete(code);
                } else {
                    mListener.vCodeIncomplete(code);
                }
            }
        });
    }

    public void setOnVCodeCompleteListener(OnVCodeInputListener listener) {
        mListener = listener;
    }

    /** Replaces the typed code, e.g. "" to clear it after a wrong code. */
    public void setText(String text) {
        editText.setText(text);
    }
}
