package com.baijiayun.liveuibase.error;

import androidx.lifecycle.ViewModel;

import com.baijiayun.livebase.context.LPError;

/**
 * The error that the error screen shows, and how its button handles it.
 */
public class ErrorFragmentModel extends ViewModel {
    /**
     * Before init runs, the button has nothing to handle.
     */
    private ErrorType handlerWay = ErrorType.ERROR_HANDLE_IGNORE;
    private String title;
    private String content;

    /**
     * A login conflict offers to enter anyway; a kick-out or an error that cannot be retried ends
     * the room; a lost server connection reconnects; any other error re-enters while entering and
     * is dismissed once in the room.
     */
    public void init(LPError error, boolean entered, String title) {
        this.title = title;
        this.content = error.getMessage();
        int code = error.getCode();
        // The order of these checks decides the outcome. A conflict code is a conflict even when
        // it cannot be retried. An error that cannot be retried finishes the room, even a lost
        // connection.
        if (code == LPError.CODE_ERROR_LOGIN_CONFLICT || code == LPError.CODE_ERROR_LOGIN_UNIQUE_CONFLICT) {
            handlerWay = ErrorType.ERROR_HANDLE_CONFLICT;
        } else if (code == LPError.CODE_ERROR_LOGIN_KICK_OUT || code == LPError.CODE_ERROR_LOGIN_KICK_OUT_WITHOUT_BLOCK || !error.shouldRetry()) {
            handlerWay = ErrorType.ERROR_HANDLE_FINISH;
        } else if (code == LPError.CODE_ERROR_ROOMSERVER_LOSE_CONNECTION || code == LPError.CODE_ERROR_CHATSERVER_LOSE_CONNECTION) {
            handlerWay = ErrorType.ERROR_HANDLE_RECONNECT;
        } else {
            // The same error re-enters before the room is entered and is ignored after.
            handlerWay = entered ? ErrorType.ERROR_HANDLE_IGNORE : ErrorType.ERROR_HANDLE_REENTER;
        }
    }

    public ErrorType getHandlerWay() {
        return handlerWay;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean showFinish() {
        return handlerWay == ErrorType.ERROR_HANDLE_FINISH;
    }

    /**
     * The partner's help text is shown unless the room ends.
     */
    public boolean getShouldShowTechContact() {
        return handlerWay != ErrorType.ERROR_HANDLE_FINISH;
    }
}
