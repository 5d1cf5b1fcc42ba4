/*
 * Event message that pairs an integer type code with an optional payload of any type. The
 * constants give the codes, grouped loosely by tens. The class has no logic of its own, so the
 * type value is the only way to tell one event from another.
 */
package com.ixdaro.shepherdboy.domain.event;

public class TypeEvent {
    /**
     * Codes are matched by value alone, so each constant needs a number that no other constant
     * uses.
     */
    public static final int EG = 0;
    /**
     * 通知登录
     */
    public static final int NOTIFY_LOGIN = 10;
    /**
     * 通知退出
     */
    public static final int NOTIFY_LOGOUT = 11;

    /**
     * 显示首页
     */
    public static final int SHOW_HOME_FRAGMENT = 12;
    /**
     * 显示会员
     */
    public static final int SHOW_MEMBER_FRAGMENT = 13;

    /**
     * 刷新收货地址页
     */
    public static final int REFRESH_ADDRESS_ACTIVITY = 20;
    /**
     * 刷新我的订单
     */
    public static final int  REFRESH_MINE_ORDER_FRAGMENT = 21;
    /**
     * 刷新我的
     */
    public static final int REFRESH_MINE_FRAGMENT = 22;
    /**
     * 刷新会员
     */
    public static final int REFRESH_MEMBER_FRAGMENT = 23;

    /**
     * 刷新售后详情
     */
    public static final int REFRESH_AFTER_SALE_DETAIL_ACTIVITY = 50;
    /**
     * 刷新售后订单
     */
    public static final int REFRESH_AFTER_SALE_FRAGMENT = 71;

    /**
     * 点击刷新全部订单
     */
    public static final int REFRESH_ALL_ORDER_FRAGMENT = 30;
    /**
     * 点击刷新待付款
     */
    public static final int REFRESH_WAIT_PAY_ORDER_FRAGMENT = 31;
    /**
     * 点击刷新待收货
     */
    public static final int REFRESH_WAIT_RECEIVE_ORDER_FRAGMENT = 32;
    /**
     * 点击刷新已完成
     */
    public static final int REFRESH_HAS_FINISHED_ORDER_FRAGMENT = 33;

    /**
     * 刷新订单详情
     */
    public static final int REFRESH_ORDER_DETAIL_ACTIVITY = 40;
    /**
     * 刷新预售订单
     */
    public static final int REFRESH_YUSHOU_ORDER_ACTIVITY = 60;

    /**
     * 刷新购物车
     */
    public static final int NOTIFY_CART_CHANGED = 70;
    /**
     * 隐藏首页的拼团下单弹窗
     */
    public static final int NOTIFY_HIDE_HOME_SPELL_GROUP_DIALOG = 80;
    /**
     * 激励视频广告返回
     */
    public static final int REWARD_VIDEO_AD_BACK = 100;
    /**
     * 分享
     */
    public static final int TO_SHARE_FRIEND = 101;

    /**
     * Holds one of the codes above; neither constructor checks the value.
     */
    public int type;

    /**
     * 传递的数据
     */
    public Object data;

    /**
     * Leaves data null, for events that carry only a code.
     */
    public TypeEvent(int type) {
        this.type = type;
    }

    /**
     * The payload is stored as Object, so whoever reads data must know which type goes with each
     * code and cast it to that type.
     */
    public TypeEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
