// Stand-in for com.zchu.rxcache.RxCache (z-chu RxCache): applies a cache strategy to a request's Observable.
package com.zchu.rxcache;

import com.zchu.rxcache.data.CacheResult;
import com.zchu.rxcache.stategy.IObservableStrategy;

import java.lang.reflect.Type;

import io.reactivex.ObservableTransformer;

public class RxCache {

    public <T> ObservableTransformer<T, CacheResult<T>> transformObservable(final String key, final Type type,
                                                                           final IObservableStrategy strategy) {
        return upstream -> strategy.execute(RxCache.this, key, upstream, type);
    }
}
