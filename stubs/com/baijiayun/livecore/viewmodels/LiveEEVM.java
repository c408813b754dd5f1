// Stand-in for the live SDK's EE-template view model: the graphic-live settings.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPGraphicConfigModel;

public class LiveEEVM {
    private final LiveRoom room;

    public LiveEEVM(LiveRoom room) {
        this.room = room;
    }

    /** The room's "graphicConfig" in the rooms file. */
    public LPGraphicConfigModel getGraphicConfig() {
        LPGraphicConfigModel config = room.getRoomJson().getObject("graphicConfig", LPGraphicConfigModel.class);
        return config == null ? new LPGraphicConfigModel() : config;
    }
}
