/*
 * Lazily creates one holder; its RxCache is made with it, and getRxCache returns that same RxCache
 * on each call.
 */
package com.ixdaro.baselibrary.frame.net.cache;

import com.zchu.rxcache.RxCache;

/**
 * Holds the one RxCache the requests go through.
 */
public class RxCacheHelper {

    /**
     * volatile lets the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile RxCacheHelper sInstance;
    private final RxCache mRxCache = new RxCache();

    private RxCacheHelper() {
    }

    public static RxCacheHelper getInstance() {
        if (sInstance == null) {
            synchronized (RxCacheHelper.class) {
                if (sInstance == null) {
                    sInstance = new RxCacheHelper();
                }
            }
        }
        return sInstance;
    }

    public RxCache getRxCache() {
        return mRxCache;
    }
}
