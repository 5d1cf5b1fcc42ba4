// Stand-in for the Umeng common SDK (com.umeng.umsdk:common, analytics init). The served 9.4.4 jar
// does not load on a JVM (classes without stack map frames -> VerifyError), so init only records the
// settings in the log; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }
}
