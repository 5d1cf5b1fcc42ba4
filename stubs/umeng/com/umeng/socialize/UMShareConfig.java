// Stand-in for Umeng share (com.umeng.socialize): sign-in settings.
package com.umeng.socialize;

public class UMShareConfig {

    /** Each getPlatformInfo of the stand-in signs in anew, as this asks. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
