/*
 * Shows an error message in the form a type code selects: a toast, an info dialog, or an info
 * dialog whose confirm button closes the calling Activity. The dialog forms need an Activity
 * context and do nothing otherwise; type 2 and unknown codes show nothing.
 */
package com.ixdaro.shepherdboy.frame.net;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.utils.Utils;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;

public final class ErrorHintUtils {
    /**
     * 显示错误提示数据
     * @param type =0 吐司提示，=1 弹窗提示信息，=3 弹窗提示信息，确认后关闭页面，其他值不提示
     */
    public static void show(final Context context, int type, String content) {
        switch (type) {
            case 0:
                // Uses the app-wide context from Utils rather than the argument, so the toast
                // appears even when context is not an Activity.
                ToastUtils.show(Utils.getContext(), content);
                break;
            case 1:
                if (context instanceof Activity) {
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog((Activity) context);
                    commonConfirmDialog.show();
                    commonConfirmDialog.setTitle("提示信息");
                    commonConfirmDialog.setContent(content);
                    commonConfirmDialog.setButtonText("", "知道了");
                    commonConfirmDialog.setButtonVisible(false, true);
                }
                break;
            // Shows nothing, the same as any value other than 0, 1 and 3.
            case 2:
                break;
            case 3:
                if(context instanceof Activity){
                    CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog((Activity) context);
                    commonConfirmDialog.show();
                    commonConfirmDialog.setTitle("提示信息");
                    commonConfirmDialog.setContent(content);
                    commonConfirmDialog.setButtonVisible(false,true);
                    commonConfirmDialog.setButtonText("","知道了");
                    // Confirm finishes the same Activity; the cast holds because this branch runs
                    // only after the instanceof check.
                    commonConfirmDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                        @Override
                        public void onConfirmClick(View view) {
                            ((Activity) context).finish();
                        }
                    });
                }
                break;
        }
    }
}
