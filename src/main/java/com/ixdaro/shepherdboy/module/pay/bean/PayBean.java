/*
 * Payment parameters: the WeChat fields are copied one to one into a PayReq, and alipay_order_info
 * goes to Alipay's payV2.
 */
package com.ixdaro.shepherdboy.module.pay.bean;

/**
 * description：支付实体
 */

public final class PayBean {

    /**
     * 微信支付需要的参数
     */
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String noncestr;
    public String timestamp;
    /**
     * 签名字符串
     */
    public String sign;

    /**
     * 微信应用APPID
     */
    public String appid;

    /**
     * 支付宝支付参数
     */
    public String alipay_order_info;
}
