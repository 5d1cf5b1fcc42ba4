/*
 * Maps any Throwable from a request to an ApiException whose code picks the NetCallback branch,
 * paired with a message for the user. Checks run top to bottom, the first match wins, and anything
 * unmatched gets UNKNOWN.
 */
package com.ixdaro.baselibrary.frame.net.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Turns any error of a request into an ApiException with the code NetClient routes on.
 */
public class ExceptionEngine {

    private static final String HTTP_ERROR = "-5100";
    private static final String CONNECT_ERROR = "-5000";
    private static final String TIMEOUT_ERROR = "-5010";
    private static final String SSL_ERROR = "-5200";
    private static final String UNKNOWN = "-5300";

    public static ApiException convertException(Throwable t) {
        // ApiException and its subclass ServerException pass through unchanged, keeping the
        // server's own code and message.
        if (t instanceof ApiException) {
            return (ApiException) t;
        } else if (t instanceof HttpException) {
            return new ApiException(t, HTTP_ERROR, "服务器异常(" + ((HttpException) t).code() + ")");
        } else if (t instanceof JsonParseException || t instanceof JSONException
                || t instanceof ParseException || t instanceof MalformedJsonException) {
            // Parse failures share HTTP_ERROR with HTTP status errors, so both end in
            // onServerFail.
            return new ApiException(t, HTTP_ERROR, "数据解析错误");
        } else if (t instanceof ConnectException || t instanceof UnknownHostException) {
            return new ApiException(t, CONNECT_ERROR, "网络连接失败，请检查网络");
        } else if (t instanceof SocketTimeoutException) {
            return new ApiException(t, TIMEOUT_ERROR, "网络连接超时");
        } else if (t instanceof SSLException) {
            return new ApiException(t, SSL_ERROR, "证书验证失败");
        }
        // Every branch except the first keeps the original Throwable attached as the cause.
        return new ApiException(t, UNKNOWN, "未知错误");
    }
}
