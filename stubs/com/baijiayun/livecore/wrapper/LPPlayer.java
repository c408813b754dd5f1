// Stand-in for the live SDK's player: the CDN lines of the room's mixed stream (the room's "mixStreamCdns" in the
// rooms file) and which of them plays.
package com.baijiayun.livecore.wrapper;

public class LPPlayer {
    private final int cdnCount;
    private int cdnIndex;

    public LPPlayer(int cdnCount) {
        this.cdnCount = cdnCount;
    }

    public int getCdnCountOfMixStream() {
        return cdnCount;
    }

    public int getCdnIndexOfMixStream() {
        return cdnIndex;
    }

    /** False for a line the stream does not have. */
    public boolean switchCDNOfMixStream(int index) {
        if (index < 0 || index >= cdnCount) {
            return false;
        }
        cdnIndex = index;
        return true;
    }
}
