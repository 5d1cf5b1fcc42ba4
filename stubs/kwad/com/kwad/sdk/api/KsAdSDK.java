// Stand-in for the Kuaishou ad SDK's KsAdSDK: init records the config, and ads load only after it.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    static SdkConfig config;

    public static void init(Context context, SdkConfig config) {
        KsAdSDK.config = config;
    }

    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
