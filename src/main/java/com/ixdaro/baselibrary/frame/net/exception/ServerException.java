package com.ixdaro.baselibrary.frame.net.exception;

/**
 * A reply the server marked as failed, or one that could not be used.
 */
public class ServerException extends ApiException {

    public ServerException(String code, String msg) {
        super(code, msg);
    }
}
