/*
 * Rejects emoji typed into a text field. On each change, onTextChanged takes the characters from
 * start+before up to start+count, tests them against the pattern in isEmoji, and on a match shows
 * a toast and deletes those characters from the buffer.
 */
package com.ixdaro.baselibrary.wrapper;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;

import com.ixdaro.baselibrary.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听输入框内容
 */
public class FilterEmojiTextWatcher implements TextWatcher {
    private Context mContext;

    public FilterEmojiTextWatcher(Context context) {
        this.mContext = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only changes that grow the text are checked. For example, start 4, before 1 and count 3
     * checks s.subSequence(5, 7). The delete below fires this callback again with count 0, where
     * count - before is negative, so it does not loop.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //输入新文字时
        if (count - before >= 1 && isEmoji(s.subSequence(start + before, start + count).toString())) {
            // The deletion casts s to SpannableStringBuilder, so the attached field's text must be
            // of that type.
            ToastUtils.show(mContext, "不支持emoji表情");
            ((SpannableStringBuilder) s).delete(start + before, start + count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * find() succeeds on a match anywhere in source, so one matching character rejects the whole
     * span. The pattern is compiled again on every call.
     */
    private boolean isEmoji(String source) {
        String regex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        return matcher.find();
    }
}
