/*
 * Plain data holder with one string field and a nested object that carries one string.
 */
package com.ixdaro.shepherdboy.module.scan;

/**
 * description：解密数据实体
 */

public final class DecryptDataBean {

    public String f;
    public DataBean d;

    public class DataBean {
        /**
         * 原始值
         */
        public String o;
    }
}
