package com.ixdaro.shepherdboy.module.share.awake;

import java.util.HashMap;

/**
 * 普通唤醒和安装唤醒监听
 */
public interface AwakeListener {
    /**
     * 获取参数成功
     */
    void onAwake(String path, HashMap<String, String> map);

    /**
     * 获取参数失败
     */
    void onError(String s);
}
