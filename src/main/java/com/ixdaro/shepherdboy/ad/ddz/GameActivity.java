/*
 * Opens the PlayMeUtil game index page once READ_PHONE_STATE is held. onCreate checks the
 * permission and calls openIndex right away when it is granted. Otherwise it requests the
 * permission with request code 3 and returns, and onRequestPermissionsResult makes the same
 * openIndex call if the user grants it. getDeviceid supplies the identifier that both calls pass
 * to openIndex.
 */
package com.ixdaro.shepherdboy.ad.ddz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixdaro.shepherdboy.R;

import jfq.wowan.com.myapplication.PlayMeUtil;

public class GameActivity extends AppCompatActivity {

    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, GameActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_game);
        // Any exception from the permission check or from openIndex is only printed, and the
        // activity stays on its layout.
        try {
            int permissionReadPhone = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_PHONE_STATE);

            if (permissionReadPhone != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 3);
                // Returning here leaves openIndex to onRequestPermissionsResult, so the page opens
                // only after the user answers the prompt.
                return;
            }
            PlayMeUtil.openIndex(this, "YOUR_APP_ID", "YOUR_USER_ID", getDeviceid(this), "dewfew-fregf-gfreg-gre",
                    "YOUR_APP_KEY");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request made in onCreate. A denial, or an empty result from a
        // cancelled prompt, leaves the page unopened with no new prompt.
        if (requestCode == 3 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            try {
                PlayMeUtil.openIndex(this, "YOUR_APP_ID", "YOUR_USER_ID", getDeviceid(this), "dewfew-fregf-gfreg-gre",
                        "YOUR_APP_KEY");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns "" for a null context. Otherwise it returns the telephony device ID when the
     * permission is held. On API 29 and later an empty ID is replaced by the ANDROID_ID secure
     * setting, while on older APIs it is returned as is. Any exception also falls back to
     * ANDROID_ID.
     */
    public static String getDeviceid(Context context) {
        String id = "";
        if (context == null) {
            return id;
        } else {
            try {
                int permissionReadPhone = ActivityCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null && permissionReadPhone == PackageManager.PERMISSION_GRANTED) {
                    // On API 29 and later this call can throw for ordinary apps, which sends
                    // control to the catch branch and its ANDROID_ID fallback.
                    id = tm.getDeviceId();
                }
                // 拿不到设备号时在 Android 10 及以上改用 ANDROID_ID
                if (TextUtils.isEmpty(id) && Build.VERSION.SDK_INT >= 29) {
                    String andoridID = Settings.Secure.getString(context.getContentResolver(), "android_id");
                    return andoridID;
                }
                return id;
            } catch (Exception e) {
                e.printStackTrace();
                // This read is not guarded, so an exception here reaches the caller; both callers
                // in this class catch it.
                String andoridID = Settings.Secure.getString(context.getContentResolver(), "android_id");
                return andoridID;
            }
        }
    }


}
