package com.mirinor.qb_lib.c;

import android.app.Activity;
import android.net.Uri;

import java.util.Map;

/** Tells the ad position server about a failed load; the reply is not needed. */
public class ErrorReporter {

    /**
     * type: 0 failure, 1 request limit reached. sdkId and codeId name the network and code id that failed;
     * failures before any network is tried come with "7" and ",".
     */
    public static void report(Activity activity, String positionId, int type, String sdkId, String msg, String adToken, String codeId) {
        String query = new Uri.Builder()
                .appendQueryParameter("positionId", positionId)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("sdkId", sdkId)
                .appendQueryParameter("msg", msg)
                .appendQueryParameter("adToken", adToken)
                .appendQueryParameter("codeId", codeId)
                .appendQueryParameter("os", "1")
                .build().getEncodedQuery();
        HttpRequester.request(activity, new HttpCallback() {
            @Override
            public void onResponse(Map<String, Object> result) {
            }

            @Override
            public void onFailure(String reason) {
            }
        }, "/sets/error?" + query);
    }
}
