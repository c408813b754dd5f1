/*
 * Holds the phone-state broadcast action name and a static, shared in-call flag, initially false.
 */
package com.bokecc.livemodule.utils;

public class PhoneStateConstant {

    public static final String PHONE_STATE = "android.intent.action.PHONE_STATE";
    /**
     * 是否处于通话中
     */
    public static boolean isPhoneInCall = false;
}
