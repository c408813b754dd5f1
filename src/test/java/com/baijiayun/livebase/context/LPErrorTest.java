/*
 * Checks how LPError.getNewError builds errors. An LPException keeps its code and message and is
 * kept as the exception. An HttpException keeps its code and message. Any other throwable becomes
 * CODE_ERROR_HTTP with its own message. The second test checks shouldRetry on errors built from
 * bare codes.
 */
package com.baijiayun.livebase.context;

import com.baijiayun.network.HttpException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LPErrorTest {
    @Test
    public void keepsTheCodeOfKnownExceptionsAndReportsOthersAsHttpErrors() {
        LPException sdk = new LPException(LPError.CODE_ERROR_LOGIN_KICK_OUT, "kicked");
        LPError fromSdk = LPError.getNewError(sdk);
        assertEquals(LPError.CODE_ERROR_LOGIN_KICK_OUT, fromSdk.getCode());
        assertEquals("kicked", fromSdk.getMessage());
        assertSame(sdk, fromSdk.getException());

        LPError fromHttp = LPError.getNewError(new HttpException(LPError.ACCESS_KEY_DENY, "denied"));
        assertEquals(LPError.ACCESS_KEY_DENY, fromHttp.getCode());
        assertEquals("denied", fromHttp.getMessage());

        LPError other = LPError.getNewError(new IllegalStateException("broken"));
        assertEquals(LPError.CODE_ERROR_HTTP, other.getCode());
        assertEquals("broken", other.getMessage());
    }

    @Test
    public void onlyCodesAboveTheDeviceBlockAreRetried() {
        assertTrue(LPError.getNewError(LPError.CODE_ERROR_ROOMSERVER_FAILED).shouldRetry());
        assertTrue(LPError.getNewError(LPError.ACCESS_KEY_DENY).shouldRetry());
        // The test's name ties the split to the device block of codes. Device-not-supported and
        // download-file are not retried, while room-server and access-key codes are.
        assertFalse(LPError.getNewError(LPError.CODE_ERROR_DEVICE_NOT_SUPPORTED).shouldRetry());
        assertFalse(LPError.getNewError(LPError.CODE_ERROR_DOWNLOAD_FILE).shouldRetry());
    }
}
