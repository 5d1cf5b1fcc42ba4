/*
 * Application base that stores the application context for static access. It then initialises the
 * shared utils, registers the LoadSir state pages and sets the refresh header and footer for every
 * SmartRefreshLayout. Both library set-ups are global, so they run here before any page creates a
 * LoadSir service or a refresh layout.
 */
package com.ixdaro.baselibrary.global;

import android.app.Application;
import android.content.Context;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.utils.Utils;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Base Application: keeps the application context, starts the utils and configures the default
 * LoadSir state pages and the refresh header / load-more footer.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    public static Context getContext() {
        // Null until onCreate runs. OkHttpManager's interceptor reaches it through SPUtils on each
        // request.
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Utils.init and the library set-ups, so code they trigger can already call
        // getContext.
        sContext = getApplicationContext();
        Utils.init(this);
        initLoadSir();
        initSmartRefresh();
    }

    /** Default pull-to-refresh header and load-more footer of every SmartRefreshLayout. */
    private void initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    private void initLoadSir() {
        // commit installs these five callbacks as LoadSir's default set.
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new EmptyJsonCallback())
                .commit();
    }
}
