package com.ixdaro.baselibrary.frame.loadsir.callback;

import com.ixdaro.baselibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Load failed page (root ll_bl_loadsir_error); a tap reloads.
 */
public class ErrorCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.bl_loadsir_error;
    }
}
