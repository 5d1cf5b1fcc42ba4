/*
 * Holds one tag of a goods item. The grid adapter loads its image into a label slot.
 */
package com.ixdaro.shepherdboy.module.goods.bean;

public final class GoodsLabelBean {

    public int position;
    public String name;
    public String image;
}
