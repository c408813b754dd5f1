// Stand-in for the live SDK's network error: an HTTP failure with its code.
package com.baijiayun.network;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
