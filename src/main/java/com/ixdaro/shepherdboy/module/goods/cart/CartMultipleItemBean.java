/*
 * One row of the cart list, typed by itemType so the multi-item adapter can choose its layout.
 * Store rows carry store fields and skuPoses, and SKU rows carry product fields, price, num and
 * storePos. The cart fragment sets checkState and curItemPos on both.
 */
package com.ixdaro.shepherdboy.module.goods.cart;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * des：购物车多中条目实体
 */
public class CartMultipleItemBean implements MultiItemEntity {

    public final static int CHECKED = 1;//选中
    public final static int UNCHECKED = 0;//未选中

    public final static int TYPE_STORE = 10;
    public final static int TYPE_SKU = 20;
    public final static int TYPE_RECOMMEND_GOODS_HEADER = 30;
    public final static int TYPE_RECOMMEND_GOODS = 40;

    private int itemType;

    public String storeId;
    public String storeName;

    public String cartId;
    public String skuId;
    public String image;
    public String name;
    public String properties;
    public int num; //购买数量
    public double price;

    public String productId;
    public String fullReduce;
    public int status;
    public int is_groupwork;

    public int checkState;//选中状态
    public int curItemPos;//当前item的位置
    public int storePos;//item所属店铺位置
    /**
     * Flat-list indices of this store's SKU rows; only store rows get it, so it is null on SKU
     * rows.
     */
    public List<Integer> skuPoses;//item下sku位置信息


    public CartMultipleItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
