/*
 * Tracks one invite code dialog through a single shared helper. showDialog opens it on the current
 * top activity. If the tracked dialog is already showing on that same activity, it is left alone;
 * if it is showing on another activity, it is dismissed and a new one is created.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ixdaro.baselibrary.utils.ActivityUtils;

public class WriteInviteCodeDialogHelper {
    private WriteInviteCodeDialog mDialog;

    private static WriteInviteCodeDialogHelper mInstance;

    private WriteInviteCodeDialogHelper() {
    }

    /**
     * Creates the helper on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each building an instance.
     */
    public static WriteInviteCodeDialogHelper getInstance() {
        if (mInstance == null) {
            synchronized (WriteInviteCodeDialogHelper.class) {
                if (mInstance == null) {
                    mInstance = new WriteInviteCodeDialogHelper();
                }
            }
        }
        return mInstance;
    }

    public void showDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // A dialog's context can be a wrapper around its activity, so it is unwrapped before
            // the identity comparison with the top activity.
            if (unwrapContext(mDialog.getContext()) == ActivityUtils.getTopActivity()) {
                return;
            }
            dismissDialog();
        }
        mDialog = new WriteInviteCodeDialog(ActivityUtils.getTopActivity());
        mDialog.show();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Follows getBaseContext through the wrappers until it reaches an Activity or a context that
     * is not a wrapper, then returns that context.
     */
    private static Context unwrapContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
