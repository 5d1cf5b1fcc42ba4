/*
 * Shows a consent dialog with a fixed notice text, an agree button, a not-agree button and
 * tappable keyword phrases. initView looks up the three views, and initEventAndData relies on
 * them. initEventAndData routes both buttons to this dialog's onClick, makes the keywords
 * clickable, and caps the window height once the dialog shows. Each button dismisses the dialog
 * and then calls its optional listener, which callers set through the two setters.
 */
package com.ixdaro.shepherdboy.module.main.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.DeviceUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.TextAreaClickUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;

public class UserProtocolDialog extends BaseDialog {
    private LinearLayout ll_root;
    private TextView tv_not_agree;
    private TextView tv_agree;
    private TextView tv_content;

    private OnAgreeClickListener mOnAgreeClickListener;
    private OnNotAgreeClickListener mOnNotAgreeClickListener;

    /**
     * The keyword strings in initEventAndData are phrases taken from this text, so changing a
     * phrase here means changing the matching keyword too.
     */
    private String mContent = "亲，感谢您对放羊娃一直以来的信任！\n" +
            "\n" +
            "我们深知个人信息对用户的重要性，将按照法律法规要求，采取相应的保护措施，尽力保障您的个人信息安全。\n" +
            "\n" +
            "鉴此，我们特向您说明如下：\n" +
            "\n" +
            "① 您在使用放羊娃各项产品或服务时，将会提供与具体功能相关的个人信息（可能涉及账号、位置、交易等信息）。\n" +
            "\n" +
            "② 未经您的再次同意，我们不会将上述信息用于您未授权的其他用途或目的。\n" +
            "\n" +
            "③ 您可以随时查询、更正您的个人信息。\n" +
            "\n" +
            "点击同意即表示您已阅读《放羊娃平台服务协议》和《放羊娃隐私政策》并接受全部条款。";

    public UserProtocolDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_protocol;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // This and isCancelable both return false to the base class. That leaves the two buttons'
        // onClick as the path in this class that dismisses the dialog.
        return false;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected void initView() {
        tv_not_agree = (TextView) findViewById(R.id.tv_not_agree);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initEventAndData() {
        // Both buttons share this dialog's onClick, which tells them apart by view id.
        tv_not_agree.setOnClickListener(UserProtocolDialog.this);
        tv_agree.setOnClickListener(UserProtocolDialog.this);

        String[] clickKeywords = {"《放羊娃平台服务协议》", "《放羊娃隐私政策》", "鉴此，我们特向您说明如下："};
        // Styles the notice text. The same three keywords are passed twice, once with black and
        // once with the app theme color, and the listener below handles taps on them.
        TextAreaClickUtils.initText(tv_content, mContent, new String[]{clickKeywords[0], clickKeywords[1], clickKeywords[2]}, ColorUtils.getColor(R.color.black), clickKeywords, ResourceUtils.getColor(R.color.colorAppTheme), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches on the text of the tapped view's tag, so it depends on
                // TextAreaClickUtils tagging each clickable span with its keyword string.
                String tag = v.getTag().toString();
                // Only the first two keywords open a page in WebViewActivity. A tag equal to the
                // third keyword, or any other tag, matches neither branch and does nothing here.
                if (tag.equals(clickKeywords[0])) {
                    String serviceAgreementUrl = "http://static.example/ShepherdBoy/serviceAgreement.html";
                    WebViewActivity.start(mActivity, serviceAgreementUrl);
                } else if (tag.equals(clickKeywords[1])) {
                    String privacyUrl = "http://static.example/ShepherdBoy/privacy.html";
                    WebViewActivity.start(mActivity, privacyUrl);
                }
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Cap the dialog height at 68% of the screen height
                Window window = getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Example: a screen height of 2000 px gives a cap of 1360. A decor measured at
                // 1500 sets params.height to 1360, while one at 1200 keeps its height.
                if (window.getDecorView().getMeasuredHeight() > DeviceUtils.getScreenHeight() * 0.68) {
                    params.height = (int) (DeviceUtils.getScreenHeight() * 0.68);
                }
                // Attributes are written back in both cases; when the height is under the cap, the
                // params are written unchanged.
                window.setAttributes(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_not_agree) {
            // Dismisses before calling the listener. The dialog closes even when no listener is
            // set, and any callback runs after the dialog is already dismissed.
            dismiss();
            if (mOnNotAgreeClickListener != null) {
                mOnNotAgreeClickListener.onNotAgreeClick();
            }
        } else if (viewId == R.id.tv_agree) {
            dismiss();
            if (mOnAgreeClickListener != null) {
                mOnAgreeClickListener.onAgreeClick();
            }
        }
    }

    /**
     * Callback run after the agree button has dismissed the dialog.
     */
    public interface OnAgreeClickListener {
        void onAgreeClick();
    }

    public void setOnAgreeClickListener(OnAgreeClickListener onAgreeClickListener) {
        // Replaces any earlier listener. Passing null leaves the agree button only dismissing the
        // dialog.
        mOnAgreeClickListener = onAgreeClickListener;
    }

    /**
     * Callback run after the not-agree button has dismissed the dialog.
     */
    public interface OnNotAgreeClickListener {
        void onNotAgreeClick();
    }

    public void setOnNotAgreeClickListener(OnNotAgreeClickListener onNotAgreeClickListener) {
        // Replaces any earlier listener. Passing null leaves the not-agree button only dismissing
        // the dialog.
        mOnNotAgreeClickListener = onNotAgreeClickListener;
    }
}
