package com.baijiayun.livebase.context;

/**
 * An exception that carries an LPError code.
 */
public class LPException extends Exception {
    private final int errorCode;

    public LPException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
