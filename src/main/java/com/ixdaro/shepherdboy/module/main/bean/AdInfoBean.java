/*
 * Holds one ad entry's id, type, name, image and content, with no logic.
 */
package com.ixdaro.shepherdboy.module.main.bean;

public final class AdInfoBean {
    public int ad_id;
    public String type;
    public String name;
    public String image;
    public String content;
}
