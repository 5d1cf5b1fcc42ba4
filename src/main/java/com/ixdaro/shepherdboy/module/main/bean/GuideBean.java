package com.ixdaro.shepherdboy.module.main.bean;

/**
 * One guide page's index, title, text and a drawable resource id.
 */
public final class GuideBean {
    public int index;
    public String title;
    public String content;
    public int drawableResId;
}
