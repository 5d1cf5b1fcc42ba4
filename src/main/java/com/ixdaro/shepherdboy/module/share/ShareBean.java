/*
 * Plain share payload: SharePop picks mini-program or H5 sharing by type, and text is copied.
 */
package com.ixdaro.shepherdboy.module.share;

public final class ShareBean {

    public int type;
    public String title;
    public String describe;
    public String page;
    public String url;
    public String text; //复制
    public String image;
}
