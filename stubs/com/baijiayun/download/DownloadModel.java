// Stand-in for the outside download library: what is known of one downloaded file.
package com.baijiayun.download;

import java.io.Serializable;

public class DownloadModel implements Serializable {
    public final long videoId;
    public final long roomId;
    public final long sessionId;
    public final String targetName;
    public final String targetFolder;

    DownloadModel(long videoId, long roomId, long sessionId, String targetName, String targetFolder) {
        this.videoId = videoId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.targetName = targetName;
        this.targetFolder = targetFolder;
    }

    @Override
    public String toString() {
        return targetFolder + "/" + targetName;
    }
}
