package com.ixdaro.shepherdboy.ad.qb.bean;

/**
 * A row of XRecyclerViewAdapter; its type picks the row's layout.
 */
public class AdapterTypeBean {
    /** Index into the adapter's layout array. */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
