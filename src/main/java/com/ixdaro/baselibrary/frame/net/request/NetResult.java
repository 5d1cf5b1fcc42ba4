package com.ixdaro.baselibrary.frame.net.request;

import java.io.Serializable;

/**
 * Envelope every reply shares; each bean extends it and declares its own data field.
 */
public class NetResult implements Serializable {
    /** 200 / 600 = success. */
    public int code;
    /** Text the app shows on failure. */
    public String msg;
    /** "10001" also means success. */
    public String status;
}
