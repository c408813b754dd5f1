// Stand-in for the outside network layer: an HTTP failure with the server's code.
package com.baijiayun.network;

public class HttpException extends RuntimeException {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
