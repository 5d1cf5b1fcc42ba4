package com.ixdaro.baselibrary.frame.net.exception;

/**
 * A failed request: code decides the NetCallback branch, msg is shown to the user.
 */
public class ApiException extends Exception {
    public String code;
    public String msg;

    public ApiException(Throwable cause, String code, String msg) {
        super(msg, cause);
        this.code = code;
        this.msg = msg;
    }

    public ApiException(String code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }
}
