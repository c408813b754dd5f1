// Stand-in for the outside download library: reads the records of finished downloads from the target folder.
// The records file "downloads.txt" holds one download a line, fields split by tabs:
// videoId, roomId, sessionId, video file name, signal file name (empty for a plain video).
package com.baijiayun.download;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {
    public static final String RECORDS_FILE = "downloads.txt";
    private static DownloadManager instance;
    private final List<DownloadTask> tasks = new ArrayList<>();
    private String targetFolder;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public void loadDownloadInfo() {
        tasks.clear();
        File records = new File(targetFolder, RECORDS_FILE);
        if (!records.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(records))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t", -1);
                if (fields.length < 5) {
                    continue;
                }
                long videoId = Long.parseLong(fields[0].trim());
                long roomId = Long.parseLong(fields[1].trim());
                long sessionId = Long.parseLong(fields[2].trim());
                DownloadModel video = new DownloadModel(videoId, roomId, sessionId, fields[3], targetFolder);
                DownloadModel signal = fields[4].isEmpty() ? null : new DownloadModel(videoId, roomId, sessionId, fields[4], targetFolder);
                tasks.add(new DownloadTask(video, signal));
            }
        } catch (IOException | NumberFormatException e) {
            tasks.clear();
        }
    }

    public DownloadTask getTaskByVideoId(long videoId) {
        for (DownloadTask task : tasks) {
            if (task.getVideoDownloadInfo().videoId == videoId) {
                return task;
            }
        }
        return null;
    }

    public DownloadTask getTaskByRoom(long roomId, long sessionId) {
        for (DownloadTask task : tasks) {
            DownloadModel info = task.getVideoDownloadInfo();
            if (info.roomId == roomId && info.sessionId == sessionId && task.getSignalDownloadInfo() != null) {
                return task;
            }
        }
        return null;
    }
}
