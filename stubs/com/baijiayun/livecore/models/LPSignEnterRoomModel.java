// Stand-in for the live SDK's enter-by-sign request: room id, the user and the room's sign.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.models.LPUserModel;

import java.io.Serializable;

public class LPSignEnterRoomModel implements Serializable {
    public long roomId;
    public LPUserModel user;
    public String sign;

    public LPSignEnterRoomModel(long roomId, LPUserModel user, String sign) {
        this.roomId = roomId;
        this.user = user;
        this.sign = sign;
    }
}
