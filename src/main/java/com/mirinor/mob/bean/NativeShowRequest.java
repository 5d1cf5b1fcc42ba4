package com.mirinor.mob.bean;

/**
 * Ties native ads shown with QbManager.showNative to the load they came from.
 */
public class NativeShowRequest {
    private final String positionId;
    private final String adToken;

    public NativeShowRequest(String positionId, String adToken) {
        this.positionId = positionId;
        this.adToken = adToken;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getAdToken() {
        return adToken;
    }
}
