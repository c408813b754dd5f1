// Stand-in for the outside live-class SDK: the error codes that its stand-in login answers with.
package com.bokecc.sdk.mobile.live.Exception;

public enum ErrorCode {
    ROOM_NOT_FOUND(101),
    WRONG_PASSWORD(102),
    RECORD_NOT_FOUND(103);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
