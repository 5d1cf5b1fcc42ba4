/*
 * Supplies LoadSir's loading layout and keeps taps on it from starting a reload.
 */
package com.ixdaro.baselibrary.frame.loadsir.callback;

import android.content.Context;
import android.view.View;

import com.ixdaro.baselibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Loading page; a tap on it starts no reload.
 */
public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.bl_loadsir_loading;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        // Returning true consumes the tap, so LoadSir does not pass it on to the page's reload
        // listener.
        return true;
    }
}
