package com.baijiayun.liveuibase.error;

/**
 * How the error screen's button handles an error.
 */
public enum ErrorType {
    /**
     * ERROR_HANDLE_IGNORE is also the model's value before init.
     */
    ERROR_HANDLE_RECONNECT, ERROR_HANDLE_REENTER, ERROR_HANDLE_CONFLICT, ERROR_HANDLE_FINISH, ERROR_HANDLE_IGNORE
}
