// Stand-in for the outside professional (interactive class) room UI: opens a plain screen showing the model it was given.
package com.baijiayun.groupclassui;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;
import com.baijiayun.livecore.models.LPSignEnterRoomModel;

public class InteractiveClassUI {
    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        context.startActivity(new Intent(context, InteractiveClassActivity.class)
                .putExtra("joinCode", model.joinCode).putExtra("userName", model.userName));
    }

    public static void enterRoom(Context context, LPSignEnterRoomModel model) {
        context.startActivity(new Intent(context, InteractiveClassActivity.class)
                .putExtra("roomId", model.roomId).putExtra("sign", model.sign).putExtra("user", String.valueOf(model.user)));
    }
}
