/*
 * Holds one discount entry of a goods item: its name, a list of content strings and a type.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

import java.util.List;

public final class DiscountLabelBean {
    public String name;
    public List<String> content;
    public int type;
}
