/*
 * One refund reason option, with a type code, a title and a selected flag.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.bean;

public final class RefundReasonBean {

    public int type;
    public String title;
    public boolean selected;
}
