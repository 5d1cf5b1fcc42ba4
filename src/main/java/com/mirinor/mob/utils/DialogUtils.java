package com.mirinor.mob.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public class DialogUtils {
    /**
     * Shows a dialog with the title and one 确定 button. The button only runs onOk, which must dismiss the
     * returned dialog itself.
     */
    public static Dialog show(Activity activity, String title, View.OnClickListener onOk) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("展示广告需要读取手机状态和存储权限")
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(onOk);
        return dialog;
    }
}
