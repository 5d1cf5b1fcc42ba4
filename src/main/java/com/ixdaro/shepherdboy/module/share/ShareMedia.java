/*
 * The two share targets, WEIXIN and WEIXIN_CIRCLE, handed to ShareUtils.
 */
package com.ixdaro.shepherdboy.module.share;

/**
 * 分享枚举
 */
public enum ShareMedia {

    WEIXIN,WEIXIN_CIRCLE;

}
