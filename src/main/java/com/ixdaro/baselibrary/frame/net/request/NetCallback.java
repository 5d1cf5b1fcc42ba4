package com.ixdaro.baselibrary.frame.net.request;

import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.zchu.rxcache.data.CacheResult;

/**
 * Result callbacks of one request; requestId and loadType are handed back as the caller passed them.
 */
public interface NetCallback {

    /** No network: the request was not sent (or is sent anyway, see CachePolicy.isInterceptRequest). */
    void onNetworkFail(int requestId, int loadType);

    void onLoadStart(int requestId, int loadType);

    void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> result);

    void onLoadComplete(int requestId, int loadType);

    /** Bad reply or a failing onLoadSuccess: codes -5100, -500, -510, -50000. */
    void onServerFail(int requestId, int loadType, ApiException e);

    /** Code -5300. */
    void onUnknownError(int requestId, int loadType, ApiException e);

    /** No connection, timeout or certificate failure: codes -5000, -5010, -5200. */
    void onConnectFail(int requestId, int loadType, ApiException e);

    /** The server's own failure codes ("401", "90002", ...). */
    void onLoadFail(int requestId, int loadType, ApiException e);
}
