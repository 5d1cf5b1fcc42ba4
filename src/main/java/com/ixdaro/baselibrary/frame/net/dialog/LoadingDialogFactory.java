package com.ixdaro.baselibrary.frame.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ixdaro.baselibrary.R;

/**
 * Makes (but does not show) the loading dialogs of requests.
 */
public class LoadingDialogFactory {

    /** type 1 (the only one used): spinner with "加载中...". */
    public static Dialog createLoadingDialog(Context context, int type) {
        Dialog dialog = new Dialog(context, R.style.bl_LoadingDialogStyle);
        dialog.setContentView(R.layout.bl_dialog_loading);
        TextView tvMessage = dialog.findViewById(R.id.tv_bl_loading_msg);
        tvMessage.setText("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
