package com.mirinor.qb_lib.b;

/** The ad networks, by the sdk id the ad position server uses. */
public enum AdSdkType {
    /** Pangle (穿山甲). */
    TYPE_CJS(1),
    /** Tencent GDT (优量汇). */
    TYPE_GDT(2),
    /** Kuaishou. */
    TYPE_KS(5),
    /** Tencent GDT under a second account. */
    TYPE_GDT2(6);

    private final Integer sdkId;

    AdSdkType(int sdkId) {
        this.sdkId = sdkId;
    }

    public Integer getSdkId() {
        return sdkId;
    }
}
