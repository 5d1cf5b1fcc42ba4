/*
 * Holds an activity entry attached to a goods item. The grid adapter reads only label, as the
 * gradient name prefix.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

public final class ActLabelBean {

    public String id;
    public String product_id;
    public String name;
    public String label;
    public String image;
    public double price;
    public double deposit;
    public int type;
}
