// Stand-in for com.kingja.loadsir.core.Transport (LoadSir 1.3): lets a page customise a callback's view.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
