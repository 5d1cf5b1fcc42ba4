package com.mirinor.qb_lib.a;

import android.app.Activity;

import com.mirinor.mob.utils.ValueUtils;
import com.mirinor.qb_lib.b.AdType;
import com.mirinor.qb_lib.d.AdPreferences;

/** One network's code id for an ad position, from the positionSetList of /sets/v3/position. */
public class AdPosition {
    private Integer sdkId;
    private AdType adType;
    private int priority;
    private int renderMethod;
    private boolean callbackSwitch;
    private String codeId;
    /**
     * "<start of the current period in ms>_<requests left in it>"; -1 left means no limit. Saved per sdk id
     * and ad type.
     */
    private String requestRecord;

    public Integer getSdkId() {
        return sdkId;
    }

    public void setSdkId(int sdkId) {
        this.sdkId = sdkId;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRenderMethod() {
        return renderMethod;
    }

    public void setRenderMethod(int renderMethod) {
        this.renderMethod = renderMethod;
    }

    /** Whether the network reports rewards to the app's server; a reward load then carries the user id and extra data. */
    public boolean isCallbackSwitch() {
        return callbackSwitch;
    }

    public void setCallbackSwitch(boolean callbackSwitch) {
        this.callbackSwitch = callbackSwitch;
    }

    public String getCodeId() {
        return codeId;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public String getRequestRecord() {
        return requestRecord;
    }

    public void setRequestRecord(String requestRecord) {
        this.requestRecord = requestRecord;
    }

    /**
     * With request false, applies the server's limit of requests per period (period in ms): a limit of 0 or
     * less means no limit, and a new period with the full limit starts when none is running or the last one
     * is over (a period of 0 never ends). With request true, takes limit requests off what is left. The record
     * is saved either way.
     */
    public void updateRequestCount(Activity activity, int limit, long period, boolean request) {
        String[] parts = requestRecord == null ? new String[0] : requestRecord.split("_");
        long start = parts.length == 2 ? ValueUtils.getLong(parts[0], 0L) : 0L;
        int left = parts.length == 2 ? ValueUtils.getInt(parts[1], -1) : -1;
        long now = System.currentTimeMillis();
        if (request) {
            if (left > 0) {
                left = Math.max(0, left - limit);
            }
        } else if (limit <= 0) {
            start = now;
            left = -1;
        } else if (parts.length != 2 || left < 0 || (period > 0 && now - start >= period)) {
            start = now;
            left = limit;
        }
        requestRecord = start + "_" + left;
        AdPreferences.saveRequestRecord(sdkId, adType.getTypeId(), activity.getApplicationContext(), requestRecord);
    }
}
