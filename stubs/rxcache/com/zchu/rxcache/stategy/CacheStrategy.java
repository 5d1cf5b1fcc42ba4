// Stand-in for com.zchu.rxcache.stategy.CacheStrategy (z-chu RxCache): the strategies the app names.
package com.zchu.rxcache.stategy;

import com.zchu.rxcache.RxCache;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Type;

import io.reactivex.Observable;

public final class CacheStrategy {

    private CacheStrategy() {
    }

    /** No cache: every item of the request is passed on as it comes. */
    public static IObservableStrategy none() {
        return new IObservableStrategy() {
            @Override
            public <T> Observable<CacheResult<T>> execute(RxCache rxCache, String key, Observable<T> source, Type type) {
                return source.map(t -> new CacheResult<>(t));
            }
        };
    }
}
