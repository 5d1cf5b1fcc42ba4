package com.mirinor.qb_lib.c;

import java.util.Map;

/** The answer to one HttpRequester request, on the main thread. */
public interface HttpCallback {
    /** The reply's JSON object {code, msg, data}. */
    void onResponse(Map<String, Object> result);

    void onFailure(String reason);
}
