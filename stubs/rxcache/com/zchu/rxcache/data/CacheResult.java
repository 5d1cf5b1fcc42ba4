// Stand-in for com.zchu.rxcache.data.CacheResult (z-chu RxCache): one item a request emitted.
package com.zchu.rxcache.data;

public class CacheResult<T> {
    private final T data;

    public CacheResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
