// Stand-in for the live SDK's enter-by-join-code request.
package com.baijiayun.livecore.models;

import java.io.Serializable;

public class LPJoinCodeEnterRoomModel implements Serializable {
    public String joinCode;
    public String userName;

    public LPJoinCodeEnterRoomModel(String joinCode, String userName) {
        this.joinCode = joinCode;
        this.userName = userName;
    }
}
