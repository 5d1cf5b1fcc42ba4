package com.ixdaro.baselibrary.frame.loadsir.callback;

import com.ixdaro.baselibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Empty page (root ll_bl_loadsir_empty) whose image iv_bl_loadsir_empty and text tv_bl_loadsir_empty
 * pages set through setCallBack.
 */
public class EmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.bl_loadsir_empty;
    }
}
