// Stand-in for Umeng U-Link (com.umeng.umlink): receives the parameters of a deep link.
package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    /** params and uri of the link the app was installed from; uri is null when there was none. */
    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
