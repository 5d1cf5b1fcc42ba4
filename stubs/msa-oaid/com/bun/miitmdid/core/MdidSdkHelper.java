// Stand-in for the MSA OAID SDK's MdidSdkHelper: this device supports none of the identifiers, so the listener
// hears OnSupport(false, null) at once.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    /** Returns 0 once the listener has been told. */
    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}
