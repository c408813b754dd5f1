// Stand-in for the outside download library: one finished download, as the stand-in DownloadManager keeps it.
package com.baijiayun.download;

public class DownloadTask {
    private final DownloadModel videoDownloadInfo;
    private final DownloadModel signalDownloadInfo;

    DownloadTask(DownloadModel videoDownloadInfo, DownloadModel signalDownloadInfo) {
        this.videoDownloadInfo = videoDownloadInfo;
        this.signalDownloadInfo = signalDownloadInfo;
    }

    public DownloadModel getVideoDownloadInfo() {
        return videoDownloadInfo;
    }

    public DownloadModel getSignalDownloadInfo() {
        return signalDownloadInfo;
    }
}
