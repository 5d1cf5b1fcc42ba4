package com.ixdaro.baselibrary.frame.net.cache;

import com.zchu.rxcache.stategy.IObservableStrategy;

import java.lang.reflect.Type;

/**
 * How one request uses the cache, and whether it is dropped when offline.
 */
public class CachePolicy {
    public final String cacheKey;
    public final Type type;
    public final IObservableStrategy strategy;
    /** True: when offline, report onNetworkFail and do not send the request. */
    public final boolean isInterceptRequest;

    public CachePolicy(String cacheKey, Type type, IObservableStrategy strategy, boolean isInterceptRequest) {
        this.cacheKey = cacheKey;
        this.type = type;
        this.strategy = strategy;
        this.isInterceptRequest = isInterceptRequest;
    }
}
