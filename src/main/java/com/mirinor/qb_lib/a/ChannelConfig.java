package com.mirinor.qb_lib.a;

/** One ad network's settings from /sets/init: its sdk id and the app id it was registered under. */
public class ChannelConfig {
    private int sdkId;
    private String appId;
    private boolean enabled;

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
