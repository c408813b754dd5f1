/*
 * Carries a livebase error as a Throwable: an integer code, a message field that getMessage
 * returns, an optional wrapped exception, JSON params and an audition link. The static getNewError
 * factories build instances. The Throwable overload maps LPException and HttpException onto their
 * own code and message, and falls back to CODE_ERROR_HTTP for anything else. shouldRetry splits
 * the code space at CODE_ERROR_DEVICE_NOT_SUPPORTED: every code above -256 counts as retryable,
 * and that value and all codes below it do not.
 */
package com.baijiayun.livebase.context;

import com.baijiayun.network.HttpException;
import com.google.gson.JsonObject;

import lombok.Getter;
import lombok.Setter;

/**
 * livebase error类
 */
public class LPError extends Throwable {
    /**
     * Codes -1 through -68 all lie above -256, so shouldRetry returns true for every one of them;
     * the same holds for ACCESS_KEY_DENY (5300) and for positive HTTP status codes taken from an
     * HttpException.
     */
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_NETWORK_MOBILE = -2;
    public static final int CODE_ERROR_NETWORK_WIFI = -3;
    public static final int CODE_ERROR_HTTP = -4;
    public static final int CODE_ERROR_JSON_PARSE_FAIL = -5;
    public static final int CODE_ERROR_INVALID_PARAMS = -6;
    public static final int CODE_ERROR_ROOMSERVER_FAILED = -7;
    public static final int CODE_ERROR_OPEN_AUDIO_RECORD_FAILED = -8;
    public static final int CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED = -9;
    public static final int CODE_ERROR_MAX_STUDENT = -10;
    public static final int CODE_ERROR_ROOMSERVER_LOSE_CONNECTION = -11;
    public static final int CODE_ERROR_LOGIN_CONFLICT = -12;
    public static final int CODE_ERROR_PERMISSION_DENY = -13;
    public static final int CODE_RECONNECT_SUCCESS = -14;
    public static final int CODE_ERROR_STATUS_ERROR = -15;
    public static final int CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED = -16;
    public static final int CODE_ERROR_MEDIA_PLAY_FAILED = -17;
    public static final int CODE_ERROR_CHATSERVER_LOSE_CONNECTION = -18;
    public static final int CODE_ERROR_MESSAGE_SEND_FORBID = -19;
    public static final int CODE_ERROR_VIDEO_PLAY_EXCEED = -20;
    public static final int CODE_ERROR_LOGIN_KICK_OUT = -21;
    public static final int CODE_ERROR_FORBID_RAISE_HAND = -22;

    public static final int CODE_ERROR_INVALID_SIGNAL_KEY = -25;
    public static final int CODE_ERROR_INVALID_SIGNAL_VALUE = -26;
    public static final int CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH = -27;
    public static final int CODE_ERROR_INVALID_USER_ROLE = -28;
    public static final int CODE_ERROR_INVALID_ARGUMENT = -29;


    public static final int CODE_ERROR_QUESTION_SEND_FORBID = -36;
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_LOW = -37;
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_HIGH = -38;
    public static final int CODE_ERROR_LOGIN_UNIQUE_CONFLICT = -39;
    public static final int CODE_ERROR_LOGIN_AUDITION = -40;

    /**
     * context错误定制
     */
    public static final int CODE_ERROR_DEVICE_NOT_SUPPORTED = -256;

    /**
     * room错误定制
     */
    public static final int CODE_ERROR_WEBRTC_TYPE_NOT_SUPPORT = -257;
    /**
     * error for receive enter live message signaling status is forbidden, cannot enter room
     */
    public static final int CODE_ERROR_ENTER_ROOM_FORBIDDEN = -258;
    /**
     * Like -256 to -258 above, -259 to -263 are at or below the shouldRetry threshold, so an error
     * with any of these codes reports false.
     */
    public static final int CODE_ERROR_NEW_SMALL_COURSE = -259;
    public static final int CODE_ERROR_ADD_WHITE_BOARD = -260;
    public static final int CODE_ERROR_DELETE_WHITE_BOARD = -261;
    public static final int CODE_ERROR_NOT_SUPPORT_MULTI_WHITE_BOARD = -262;
    public static final int CODE_ERROR_ANIMPPT_LOAD_TIMEOUT = -263;

    /**
     * liveroom错误定制
     */
    public static final int CODE_ERROR_WEBRTC_SERVER_DISCONNECTED = -35;
    public static final int CODE_ERROR_EXCEED_MAX_STREAM_NUMBER = -51;
    public static final int CODE_ERROR_STUDENT_UNAVAILABLE = -55;

    public static final int CODE_WARNING_PLAYER_LAG = -33;
    public static final int CODE_WARNING_PLAYER_MEDIA_SUBSCRIBE_TIME_OUT = -34;
    public static final int CODE_ERROR_CLASS_EXPIRED = -52;
    public static final int CODE_ERROR_CLASS_NOT_STARTED = -53;
    public static final int CODE_ERROR_STUDENT_BACKSTAGE = -54;
    public static final int CODE_ERROR_STUDENT_OCCUPIED = -56;
    public static final int CODE_ERROR_SCREEN_SHARE = -57;
    public static final int CODE_ERROR_CAMERA_SHARE = -58;
    public static final int CODE_ERROR_LOGOUT_CLASS_ROOM_CLOSE = -59;
    public static final int CODE_ERROR_LOGOUT_PRESENTER_LEAVE = -60;
    public static final int CODE_ERROR_RED_PACKET_LOW_SENSITIVITY = -61;
    public static final int CODE_ERROR_LOGIN_KICK_OUT_WITHOUT_BLOCK = -62;
    public static final int CODE_ERROR_FILE_LOAD_NO_MORE = -63;
    public static final int CODE_ERROR_CLOUD_FILE_DELETE_ERROR = -64;
    public static final int CODE_ERROR_CLASS_END_KICK_OUT_TIPS = -66;
    public static final int CODE_ERROR_KICK_OUT_WITH_API = -67;
    public static final int CODE_ERROR_RESOLUTION_CHANGE_WITH_SCREEN_SHARING = -68;

    /**
     * 后台服务器错误
     */
    public static final int CODE_ERROR_HOST_UNKNOW = -48;
    public static final int CODE_ERROR_MASTERSERVER_LOSE_CONNECTION = -49;
    public static final int CODE_ERROR_NO_CAMERA_PERMISSION = -50;

    /**
     * ijk
     */
    public static final int CODE_ERROR_DOWNLOAD_FILE = -513;
    /**
     * -512 and -513 lie far below -256, so shouldRetry reports false for both.
     */
    public static final int CODE_UPLOAD_IJK_LOG_FAIL = -512;
    /**
     * 鉴权错误码
     */
    public static final int ACCESS_KEY_DENY = 5300;

    /**
     * Read through the Lombok-generated getCode; it is changed only by the constructors and
     * setCode.
     */
    @Getter
    private int code;
    /**
     * This is separate from Throwable's own detail message. The constructors call the implicit
     * no-argument super(), so Throwable's message stays null, and getMessage is overridden to
     * return this field instead.
     */
    public String message;
    /**
     * This is kept apart from Throwable's cause, which is never set here, so getCause returns
     * null; the wrapped throwable is read through getException.
     */
    private Throwable exception;
    /**
     * Free-form JSON attached after construction through the Lombok setter; inside this class only
     * toString reads it.
     */
    @Getter
    @Setter
    private JsonObject params;
    @Getter
    private String auditionEndLink;

    /**
     * Uses an empty string rather than null, so an error built from a bare code never returns null
     * from getMessage.
     */
    public LPError(int code) {
        this.code = code;
        this.message = "";
    }

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The exception must not be null, because its message is read at once; that message may itself
     * be null, and then getMessage returns null too.
     */
    public LPError(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
        this.message = exception.getMessage();
    }

    public LPError(int code, String message, String auditionEndLink) {
        this.code = code;
        this.message = message;
        this.auditionEndLink = auditionEndLink;
    }

    public static LPError getNewError(int code) {
        return new LPError(code);
    }

    public static LPError getNewError(int code, String message) {
        return new LPError(code, message);
    }

    /**
     * Example: an HttpException with code 404 becomes an LPError with code 404 and that
     * exception's message, while an IOException falls through to code -4 (CODE_ERROR_HTTP) and is
     * kept as the exception. A null argument matches neither branch and reaches the last
     * constructor, which throws NullPointerException when it reads the message.
     */
    public static LPError getNewError(Throwable throwable) {
        if (throwable instanceof LPException) {
            LPException lpException = (LPException) throwable;
            LPError lpError = new LPError(lpException.getErrorCode(), lpException.getMessage());
            // The original throwable stays reachable through getException after its code and
            // message have been copied.
            lpError.setException(throwable);
            return lpError;
        } else if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            LPError lpError = new LPError(httpException.getCode(), httpException.getMessage());
            lpError.setException(throwable);
            return lpError;
        }
        return new LPError(CODE_ERROR_HTTP, throwable);
    }

    public static LPError getNewError(int code, Throwable throwable) {
        return new LPError(code, throwable);
    }

    public static LPError getNewError(int code, String message, String auditionEndLink) {
        return new LPError(code, message, auditionEndLink);
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Overridden because the field, not Throwable's detail message, holds the text.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public Throwable getException() {
        return exception;
    }

    public void setAuditionEndLink(String auditionEndLink) {
        this.auditionEndLink = auditionEndLink;
    }

    /**
     * Compares against -256: code -7 gives true, -256 gives false, -260 gives false, and a
     * positive code such as 5300 gives true.
     */
    public boolean shouldRetry() {
        return this.code > CODE_ERROR_DEVICE_NOT_SUPPORTED;
    }

    /**
     * Prints code, message, wrapped exception and params; the audition link is left out.
     */
    @Override
    public String toString() {
        return "LPError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", exception=" + exception +
                ", params=" + params +
                '}';
    }
}
