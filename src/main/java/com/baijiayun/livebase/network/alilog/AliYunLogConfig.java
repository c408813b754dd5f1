/*
 * Package-private constants for log uploads: two log store names, the API version header value and
 * the report interval in seconds.
 */
package com.baijiayun.livebase.network.alilog;

class AliYunLogConfig {
    static final String LOG_STORE = "live-log";
    static final String DUAL_TEACHER_LOG_STORE = "dual-teacher";
    static final String LOG_API_VERSION = "0.6.0";
    static final int LOG_REPORT_INTERVAL = 30;

    private AliYunLogConfig() {
    }
}
