package com.ixdaro.baselibrary.frame.loadsir.callback;

import com.ixdaro.baselibrary.R;
import com.kingja.loadsir.callback.Callback;

/**
 * Empty page (root ll_bl_loadsir_empty_json) with a Lottie animation iv_bl_loadsir_empty_json and text
 * tv_bl_loadsir_empty_json ("暂无数据"); pages set their own through setCallBack.
 */
public class EmptyJsonCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.bl_loadsir_empty_json;
    }
}
