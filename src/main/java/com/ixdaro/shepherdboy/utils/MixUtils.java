/*
 * Copies text to the system clipboard and confirms with a toast. Also RSA-encrypts a string with a
 * Base64-encoded public key through EncryptUtils.
 */
package com.ixdaro.shepherdboy.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;

import com.ixdaro.baselibrary.utils.EncryptUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;

public final class MixUtils {

    private MixUtils() {
    }

    public static void copy(Context context, String txt) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(txt);
        ToastUtils.show(context, "已复制到剪贴板");
    }

    public static String encryptRSA(String originalText, String publicKey) {
        // getBytes and new String both use the platform default charset. The key is Base64-decoded
        // first, and the 2048 key size and PKCS1 padding transformation are fixed.
        byte[] byteArray = originalText.getBytes();
        byte[] keyBuff = Base64.decode(publicKey, Base64.DEFAULT);
        byte[] encryptedData = EncryptUtils.encryptRSA2Base64(byteArray, keyBuff, 2048, "RSA/ECB/PKCS1Padding");
        return new String(encryptedData);
    }
}
