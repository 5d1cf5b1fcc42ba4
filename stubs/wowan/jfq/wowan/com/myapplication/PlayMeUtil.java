// Stand-in for the Wowan game-wall SDK's PlayMeUtil: openIndex opens the partner's game-centre page, built from
// the parameters, in the stand-in's PlayMeActivity.
package jfq.wowan.com.myapplication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PlayMeUtil {
    static final String INDEX_URL = "https://wowan.thirdparty.example/index";

    public static void openIndex(Context context, String cid, String cuid, String deviceId, String oaid, String appKey) {
        String url = Uri.parse(INDEX_URL).buildUpon()
                .appendQueryParameter("cid", cid)
                .appendQueryParameter("cuid", cuid)
                .appendQueryParameter("deviceid", deviceId)
                .appendQueryParameter("oaid", oaid)
                .appendQueryParameter("key", appKey)
                .build().toString();
        Intent intent = new Intent(context, PlayMeActivity.class).putExtra(PlayMeActivity.EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
