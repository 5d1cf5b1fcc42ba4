/*
 * Receives the outcome of a WeChat or Alipay payment attempt.
 */
package com.ixdaro.shepherdboy.module.pay;

public interface PayCallback {

    void onSuccess();

    void onError(String code, String msg);

}
