/*
 * Collects log lines as maps of room, user and device fields and uploads them in batches as JSON
 * to a log store. It is a singleton. setConfig or setDefaultConfig picks the URL and level
 * threshold and starts a 30-second timer that calls onBatchEvent. addLogs builds entries only on
 * the main looper; calls from other threads are posted to mainThreadHandler, so both lists are
 * changed on that one thread. While an upload is running, new entries go to backupLogList. The
 * reply swaps them into logListOfMap and clears isReporting, and onDestroy stops the timer and
 * schedules a final flush.
 */
package com.baijiayun.livebase.network.alilog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.utils.LimitedQueue;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * describe :  上传日志给阿里云
 */
public class AliYunLogHelper {

    /**
     * Static and null until setDefaultConfig creates it; until then setConfig skips persisting the
     * URL.
     */
    private static SharePreferenceUtil sharePreferenceUtil;

    private final AliYunLogServer logServer;
    /**
     * This formatter and the Date below are reused for every entry, and only the main-looper
     * branch of addLogs uses them, so they are never touched from two threads at once.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final Date date = new Date();
    private String roomId, code;
    private String customEnvironmentPrefix;
    private Map<String, String> tags;
    private String source;
    private String topic;
    private String videoId;
    private String url;
    private String sign;
    private String sessionId;
    private LPUserModel userModel;
    private String userAgent;
    private String deviceId;
    /**
     * Re-enters addLogs on the main thread with the posted level and text, with an empty tag.
     * Returning false lets Handler.handleMessage run as well.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper(), msg -> {
        addLogs("", msg.arg1, (String) msg.obj);
        return false;
    });
    private Disposable timeDispose;
    /**
     * Starts as true, so addLogs starts the timer even before any config has been set.
     */
    private boolean enableReport = true;
    /**
     * Entries with a level below this are dropped: levels are 0 verbose, 1 debug, 2 error and 3
     * crash, so the default of 1 drops only verbose logs.
     */
    private int logLevel = 1;
    /**
     * Filled by addMessageForCrash and read only by getRoomInfo; its contents are never uploaded.
     */
    private final LimitedQueue<String> crashMessageQueue = new LimitedQueue<>(10);
    private Gson gson = new Gson();
    private final List<Map<String, String>> logListOfMap = new ArrayList<>();
    private final List<Map<String, String>> backupLogList = new ArrayList<>();
    /**
     * Volatile because onFailure writes it on the OkHttp callback thread while the main thread
     * reads it.
     */
    private volatile boolean isReporting;

    /**
     * Each list accepts an entry while its size is at most 200, so a list can hold 201 entries;
     * later entries are dropped.
     */
    private static final int MAX_LOGS_COUNT_ONCE = 200;
    private static final int MSG_LOG = 1;

    private AliYunLogHelper() {
        logServer = new AliYunLogServer();
    }

    public static AliYunLogHelper getInstance() {
        return AliYunLogHelperHolder.aliYunLogHelper;
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the instance exactly once.
     */
    private static final class AliYunLogHelperHolder {
        static final AliYunLogHelper aliYunLogHelper = new AliYunLogHelper();
    }

    /**
     * The URL is built even when baseUrl is empty. For example, baseUrl B with isMultiTeacherRoom
     * true gives B + /logstores/dual-teacher/track. Reporting is enabled only when baseUrl is
     * non-empty and starts with "http".
     */
    public void setConfig(String baseUrl, int logLevel, boolean isMultiTeacherRoom) {
        this.url = baseUrl + "/logstores/" + (isMultiTeacherRoom ? AliYunLogConfig.DUAL_TEACHER_LOG_STORE : AliYunLogConfig.LOG_STORE) + "/track";
        this.enableReport = !TextUtils.isEmpty(baseUrl) && baseUrl.startsWith("http");
        if (TextUtils.isEmpty(baseUrl)) {
            this.enableReport = false;
        }
        this.logLevel = logLevel;
        // Re-enabling restarts the timer. Disabling stops it, and queued entries are then cleared
        // by the next onBatchEvent call.
        if (this.enableReport) {
            openAutoReport();
        } else {
            RxUtils.dispose(timeDispose);
        }
        // Persisted so that setDefaultConfig can reuse the URL on a later start.
        if (sharePreferenceUtil != null) {
            sharePreferenceUtil.putString("ali_log_url", baseUrl);
        }
    }

    /**
     * Reads the stored URL and applies it with level 1. If a crash file exists, it is read line by
     * line, deleted and queued as a crash log, and a send is attempted at once.
     */
    public void setDefaultConfig(Context context, boolean isMultiTeacherRoom) {
        sharePreferenceUtil = new SharePreferenceUtil(context.getApplicationContext());
        String baseUrl = sharePreferenceUtil.getStringValue("ali_log_url", "");
        setConfig(baseUrl, 1, isMultiTeacherRoom);
        File crashFile = new File(context.getExternalCacheDir(), "bjy_crash.txt");
        if (crashFile.exists()) {
            try (FileReader fileReader = new FileReader(crashFile);
                 BufferedReader bufferedReader = new BufferedReader(fileReader)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                // The file is deleted before its contents are queued, so each crash file is read
                // only once.
                crashFile.delete();
                // Level 3 passes any threshold from 0 to 3. If this runs off the main thread, the
                // entry is only posted, and the onBatchEvent just after it may find the list empty
                // and return.
                addCrashLog(sb.toString());
                onBatchEvent();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLiveRoomInfo(String roomId, LPUserModel userModel) {
        this.roomId = roomId;
        this.userModel = userModel;
    }

    public void setLiveRoomInfo(String roomId, String sign, LPUserModel userModel) {
        this.roomId = roomId;
        this.sign = sign;
        this.userModel = userModel;
    }

    public AliYunLogHelper setPlaybackRoomInfo(String roomId, String sessionId) {
        this.roomId = roomId;
        this.sessionId = sessionId;
        return this;
    }

    public void setUserInfo(String nickName, String userId) {
        this.userModel = new LPUserModel();
        this.userModel.userId = userId;
        this.userModel.name = nickName;
    }

    public AliYunLogHelper setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AliYunLogHelper setCustomDomain(String customEnvironmentPrefix) {
        this.customEnvironmentPrefix = customEnvironmentPrefix;
        return this;
    }

    public AliYunLogHelper setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public AliYunLogHelper setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public AliYunLogHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public AliYunLogHelper setTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    /**
     * Copies the crash messages into a new queue and joins them with newlines below a code,
     * roomId, sign and user summary line.
     */
    public String getRoomInfo() {
        StringBuilder sb = new StringBuilder();
        LimitedQueue<String> orderList = new LimitedQueue<>(20);
        orderList.addAll(crashMessageQueue);
        for (String msg : orderList) {
            sb
                    .append(msg)
                    .append("\n");
        }
        return "code=" + code +
                ", roomId=" + roomId +
                ", sign=" + sign +
                ", user=" + (userModel == null ? "null" : userModel.toString()) +
                "\n" +
                sb;
    }

    /**
     * Disposing the previous subscription first keeps a single timer. The first tick comes after
     * 30 seconds and then every 30 seconds on the main thread, and errors are ignored.
     */
    private void openAutoReport() {
        RxUtils.dispose(timeDispose);
        timeDispose = Observable.interval(AliYunLogConfig.LOG_REPORT_INTERVAL, AliYunLogConfig.LOG_REPORT_INTERVAL, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> onBatchEvent(), error -> {
                });
    }

    public void addVerboseLog(String logInfo) {
        addLogs("", 0, logInfo);
    }

    public void addDebugLog(String logInfo) {
        addLogs("", 1, logInfo);
    }

    public void addDebugLog(String tag, String logInfo) {
        addLogs(tag, 1, logInfo);
    }

    /**
     * The only level method that returns the helper, so callers can chain calls after it.
     */
    public AliYunLogHelper addErrorLog(String logInfo) {
        return addLogs("", 2, logInfo);
    }

    public void addCrashLog(String logInfo) {
        addLogs("", 3, logInfo);
    }

    public void addMessageForCrash(String message) {
        crashMessageQueue.add(message);
    }

    private AliYunLogHelper addLogs(String tag, int level, String logInfo) {
        // Lazily starts the timer for logs that arrive before setConfig or after the timer was
        // disposed.
        if (timeDispose == null && enableReport) {
            openAutoReport();
        }
        // Example: with logLevel 2, verbose (0) and debug (1) entries return here, and error and
        // crash entries continue.
        if (level < logLevel) {
            return this;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Levels 0 and 1 go to debug output and level 2 to error output; crash entries (3) are
            // only queued, not printed.
            if (level <= 1) {
                LPLogger.d(tag, logInfo);
            } else if (level == 2) {
                LPLogger.e(tag, logInfo);
            }
            Map<String, String> map = new HashMap<>();
            String[] infoTypeList = {"全量日志", "普通日志", "错误日志", "崩溃日志"};
            // level % 4 picks the label from the four-entry array, so levels 0 to 3 map to their
            // own labels.
            map.put("info_type", infoTypeList[level % 4]);
            map.put("custom_domain", customEnvironmentPrefix);
            map.put("pid", String.valueOf(android.os.Process.myPid()));
            map.put("user-agent", userAgent);
            map.put("device_id", deviceId);
            //2016-06-25 23:03:45
            date.setTime(System.currentTimeMillis());
            map.put("timestamp", simpleDateFormat.format(date));
            // Only one identifier is sent: code when it is set, otherwise sign.
            if (TextUtils.isEmpty(code)) {
                map.put("sign", sign);
            } else {
                map.put("code", code);
            }
            // room_id is sent when present, otherwise videoId; a session id is added only when it
            // is non-empty.
            if (!TextUtils.isEmpty(roomId)) {
                map.put("room_id", roomId);
            } else {
                map.put("videoId", videoId);
            }
            if (!TextUtils.isEmpty(sessionId)) {
                map.put("session_id", sessionId);
            }
            if (userModel != null) {
                map.put("user_name", userModel.getName());
                map.put("user_id", userModel.getUserId());
                map.put("user_number", userModel.getNumber());// 学号或工号，用于唯一识别一个用户
                map.put("user_info", userModel.toString());// 设置当前登录用户信息
            }
            map.put("msg", logInfo);
            // While an upload is in flight, entries go to the backup list so the batch being sent
            // is not changed.
            if (isReporting) {
                if (backupLogList.size() <= MAX_LOGS_COUNT_ONCE)
                    backupLogList.add(map);
            } else {
                if (logListOfMap.size() <= MAX_LOGS_COUNT_ONCE)
                    logListOfMap.add(map);
            }
        } else {
            //子线程的日志抛到主线程执行
            Message msg = Message.obtain();
            // Only the level and text travel with the message. The tag is lost, and the timestamp
            // is taken when the main thread handles the message, not at the original call.
            msg.what = MSG_LOG;
            msg.arg1 = level;
            msg.obj = logInfo;
            mainThreadHandler.sendMessage(msg);
        }
        return this;
    }

    /**
     * Called on the main thread. Only logListOfMap is sent; backupLogList waits for the reply.
     * While an upload is running nothing is sent, so a batch is not sent twice.
     */
    private void onBatchEvent() {
        // Returns with nothing queued or an upload already running, so timer ticks during an
        // upload do nothing.
        if (logListOfMap.isEmpty() || isReporting) return;
        // With reporting disabled, queued entries are discarded rather than kept.
        if (!enableReport) {
            logListOfMap.clear();
            return;
        }
        // Optional topic, source and tags go at the top level, and the entries go under __logs__.
        Map<String, Object> topMap = new HashMap<>();
        if (!TextUtils.isEmpty(topic)) {
            topMap.put("__topic__", topic);
        }
        if (!TextUtils.isEmpty(source)) {
            topMap.put("__source__", source);
        }
        if (tags != null && !tags.isEmpty()) {
            topMap.put("__tags__", tags);
        }
        topMap.put("__logs__", logListOfMap);
        // Gson serializes the list into a string here, so later changes to the list do not alter
        // this body.
        String json = gson.toJson(topMap);
        // Set before the request so that concurrent ticks skip; the callback clears it.
        isReporting = true;
        logServer.requestPost(url, json, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LPLogger.e("upload fail");
                // After a failure logListOfMap is kept and is resent on the next tick, and
                // backupLogList waits until a later successful reply.
                isReporting = false;
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any non-empty response body is logged as an upload failure.
                    String result = response.body().string();
                    if (!TextUtils.isEmpty(result)) {
                        LPLogger.e("upload fail" + result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted so that the lists are changed on the main thread. The sent batch is
                    // replaced by the backup entries, and isReporting is cleared last.
                    mainThreadHandler.post(() -> {
                        logListOfMap.clear();
                        logListOfMap.addAll(backupLogList);
                        backupLogList.clear();
                        isReporting = false;
                    });
                }
            }
        });
    }

    /**
     * Stops the timer so that only the delayed flush below can still send.
     */
    public void onDestroy() {
        RxUtils.dispose(timeDispose);
        // Pending cross-thread logs are discarded before the final flush; a reply's list swap
        // still runs.
        mainThreadHandler.removeMessages(MSG_LOG);
        if (enableReport) {
            // The final send waits 500 ms, and for a running upload's reply, then merges the
            // backup list into the next batch.
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isReporting) {
                        // Checks again every 500 ms until the running upload's reply has cleared
                        // isReporting.
                        mainThreadHandler.postDelayed(this, 500);
                    } else if (!logListOfMap.isEmpty() || !backupLogList.isEmpty()) {
                        logListOfMap.addAll(backupLogList);
                        backupLogList.clear();
                        onBatchEvent();
                    }
                }
            }, 500);
        }
    }
}
