package com.ixdaro.baselibrary.frame.loadsir.callback;

import com.ixdaro.baselibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Network failure page (root ll_bl_loadsir_timeout); a tap reloads.
 */
public class TimeoutCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.bl_loadsir_timeout;
    }
}
