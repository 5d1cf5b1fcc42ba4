// Stand-in for com.kingja.loadsir.callback.SuccessCallback (LoadSir 1.3): the registered content itself.
package com.kingja.loadsir.callback;

import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View content) {
        super(content);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
