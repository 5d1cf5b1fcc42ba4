/*
 * Wraps an RxJava Observer so that one request can show a loading dialog and be cancelled from it.
 * Callers invoke showDialog and hideDialog themselves. The Observer methods only keep the
 * Disposable and forward to the rx* hooks.
 */
package com.ixdaro.baselibrary.frame.net.rxjava;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixdaro.baselibrary.frame.net.dialog.LoadingDialogConfig;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request that also drives its loading dialog. Cancelling a cancelable dialog
 * disposes the request.
 */
public abstract class RxObserver<T> implements Observer<T> {

    private final LoadingDialogConfig mConfig;
    private Disposable mDisposable;

    public RxObserver(LoadingDialogConfig config) {
        mConfig = config;
    }

    public abstract void rxOnStart();

    public abstract void rxOnNext(T t);

    public abstract void rxOnError(Throwable t);

    public abstract void rxOnComplete();

    public void showDialog() {
        if (mConfig == null || !mConfig.isShowDialog) {
            return;
        }
        Dialog dialog = mConfig.dialog;
        // A dialog that is already showing keeps its current cancel listener. Otherwise the
        // listener is replaced, which ties this dialog to this observer's request.
        if (dialog != null && !dialog.isShowing()) {
            dialog.setCancelable(mConfig.isCancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // mDisposable is set only in onSubscribe, so a cancel before subscription
                    // disposes nothing.
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                }
            });
            dialog.show();
        }
    }

    public void hideDialog() {
        if (mConfig != null && mConfig.dialog != null && mConfig.dialog.isShowing()) {
            mConfig.dialog.dismiss();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept only for the dialog's cancel listener.
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        rxOnNext(t);
    }

    @Override
    public void onError(Throwable e) {
        rxOnError(e);
    }

    @Override
    public void onComplete() {
        rxOnComplete();
    }
}
