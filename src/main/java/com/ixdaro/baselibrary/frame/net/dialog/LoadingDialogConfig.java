package com.ixdaro.baselibrary.frame.net.dialog;

import android.app.Dialog;

/**
 * The loading dialog of one request and how it behaves.
 */
public class LoadingDialogConfig {
    public final Dialog dialog;
    /** Back / outside touch may close the dialog. */
    public final boolean isCancelable;
    /** Whether the dialog is shown at all while the request runs. */
    public final boolean isShowDialog;

    public LoadingDialogConfig(Dialog dialog, boolean isCancelable, boolean isShowDialog) {
        this.dialog = dialog;
        this.isCancelable = isCancelable;
        this.isShowDialog = isShowDialog;
    }
}
