/*
 * Exposes uni-app JavaScript methods that open video screens: VideoPlayActivity for single videos
 * and PBRoomActivity for room playback. Each can run online by id and token, or offline from files
 * already downloaded. Every parameter travels as an Intent extra, and the JavaScript config object
 * becomes a VideoPlayerConfig. Offline launches first point DownloadManager at the app's
 * files/download folder and load its saved info, then look up the task; if no task is found, the
 * call only logs an error.
 */
package com.baijiayun.uniplugin.liveui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.download.DownloadManager;
import com.baijiayun.download.DownloadTask;
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity;
import com.baijiayun.videoplayer.ui.activity.VideoPlayActivity;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;

public class VideoPlayerModule extends UniModule {
    private static final String TAG = "VideoPlayerModule";

    @UniJSMethod(uiThread = true)
    public void startVideo(String videoId, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
            intent.putExtra("isOffline", false);
            // videoId is parsed to a long, so a non-numeric id throws NumberFormatException before
            // any activity starts. config must be non-null, because parseVideoConfigJson calls
            // toJSONString on it.
            intent.putExtra("videoId", Long.parseLong(videoId));
            intent.putExtra("token", token);
            intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLocalVideo(String videoId, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
            // The folder is set and the saved download info is loaded before the lookup, so a task
            // can be found even if nothing was loaded earlier in this process.
            downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
            downloadManager.loadDownloadInfo();
            DownloadTask downloadTask = downloadManager.getTaskByVideoId(Long.parseLong(videoId));
            // A missing download only writes a log entry: no activity opens, and JavaScript is not
            // told.
            if (downloadTask == null) {
                Log.e(TAG, "startLocalVideo downloadTask is null");
            } else {
                Intent intent = new Intent(mUniSDKInstance.getContext(), VideoPlayActivity.class);
                intent.putExtra("isOffline", true);
                // Offline play passes the stored download info in place of videoId and token.
                intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
                intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
                mUniSDKInstance.getContext().startActivity(intent);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void startPlayback(String id, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
            intent.putExtra("pb_room_id", id);
            intent.putExtra("pb_room_token", token);
            // config is optional here; without it, no player config, session extra or version
            // extra is added.
            if (config != null) {
                intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
                // A session_id that is absent or empty adds nothing. For example,
                // {"session_id":"","clipedVersion":2} yields only pb_room_version 2.
                if (!TextUtils.isEmpty(config.getString("session_id"))) {
                    intent.putExtra("pb_room_session_id", config.getString("session_id"));
                }
                // getInteger returns null when clipedVersion is absent, so this extra is set only
                // when the key holds a value.
                if (config.getInteger("clipedVersion") != null) {
                    intent.putExtra("pb_room_version", config.getInteger("clipedVersion"));
                }
            }
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void startLocalPlayback(String roomId, String sessionId, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            DownloadManager downloadManager = DownloadManager.getInstance(mUniSDKInstance.getContext());
            downloadManager.setTargetFolder(new File(mUniSDKInstance.getContext().getFilesDir(), "download").getAbsolutePath());
            downloadManager.loadDownloadInfo();
            // roomId and sessionId must both be numeric strings. The sessionId argument selects
            // the task, while the pb_room_session_id extra below comes from config instead.
            DownloadTask downloadTask = downloadManager.getTaskByRoom(Long.parseLong(roomId), Long.parseLong(sessionId));
            if (downloadTask == null) {
                Log.e(TAG, "startLocalPlayback downloadTask is null");
            } else {
                Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
                intent.putExtra("isOffline", true);
                intent.putExtra("videoDownloadModel", downloadTask.getVideoDownloadInfo());
                // Offline room playback passes the signal download info as well as the video
                // download info.
                intent.putExtra("signalDownloadModel", downloadTask.getSignalDownloadInfo());
                if (config != null) {
                    intent.putExtra("videoPlayerConfig", parseVideoConfigJson(config));
                    if (!TextUtils.isEmpty(config.getString("session_id"))) {
                        intent.putExtra("pb_room_session_id", config.getString("session_id"));
                    }
                    if (config.getInteger("clipedVersion") != null) {
                        intent.putExtra("pb_room_version", config.getInteger("clipedVersion"));
                    }
                }
                mUniSDKInstance.getContext().startActivity(intent);
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void startMixedPlayback(String id, String token) {
        // Delegates with a null config, so startMixedPlayback2 falls back to a default-constructed
        // VideoPlayerConfig.
        startMixedPlayback2(id, token, null);
    }

    @UniJSMethod(uiThread = true)
    public void startMixedPlayback2(String id, String token, JSONObject config) {
        if (mUniSDKInstance != null && mUniSDKInstance.getContext() instanceof Activity) {
            Intent intent = new Intent(mUniSDKInstance.getContext(), PBRoomActivity.class);
            intent.putExtra("pb_room_mixed_id", id);
            intent.putExtra("pb_room_mixed_token", token);
            intent.putExtra("pb_room_is_mixed", true);
            // Unlike startPlayback, mixed playback always sends a videoPlayerConfig extra, using
            // the default one when config is null.
            VideoPlayerConfig videoPlayerConfig = new VideoPlayerConfig();
            if (config != null) {
                videoPlayerConfig = parseVideoConfigJson(config);
            }
            intent.putExtra("videoPlayerConfig", videoPlayerConfig);
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    public VideoPlayerConfig parseVideoConfigJson(JSONObject config) {
        // Writes the JSONObject to a string and parses it back, so fastjson fills a
        // VideoPlayerConfig from its keys. A null config throws NullPointerException here.
        return JSON.parseObject(config.toJSONString(), VideoPlayerConfig.class);
    }
}
