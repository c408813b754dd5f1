// Stand-in for the live SDK's room: one user's connection to a room of the rooms file, with the view models the
// templates read. Requests go to the stand-in server (standin.LiveServer), which also pushes into the streams.
package com.baijiayun.livecore.context;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class LiveRoom {
    private final JSONObject room;
    private final LPUserModel currentUser;
    private final LPPartnerConfig partnerConfig;
    private final SpeakQueueVM speakQueueVM = new SpeakQueueVM(this);
    private final LiveShowVM liveShowVM = new LiveShowVM(this);
    private final OnlineUserVM onlineUserVM = new OnlineUserVM(this);
    private final ToolBoxVM toolBoxVM = new ToolBoxVM(this);
    private final ChatVM chatVM = new ChatVM(this);
    private final LPRecorder recorder = new LPRecorder();
    public final PublishSubject<Integer> classStart = PublishSubject.create();
    public final PublishSubject<Integer> classEnd = PublishSubject.create();
    public final PublishSubject<LPRedPacketModel> redPacket = PublishSubject.create();

    /** room: the room's entry in the rooms file, empty for a room that was not found. */
    public LiveRoom(JSONObject room, LPUserModel currentUser) {
        this.room = room;
        this.currentUser = currentUser;
        LPPartnerConfig partner = room.getObject("partner", LPPartnerConfig.class);
        partnerConfig = partner == null ? new LPPartnerConfig() : partner;
    }

    public JSONObject getRoomJson() {
        return room;
    }

    public String getRoomId() {
        return room.getString("roomId");
    }

    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    public boolean isTeacherOrAssistant() {
        return currentUser.type == LPConstants.LPUserType.Teacher || currentUser.type == LPConstants.LPUserType.Assistant;
    }

    /** The rooms file has no groups. */
    public boolean isGroupTeacherOrAssistant() {
        return false;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    /** The teacher among the users in the room, or null. */
    public IUserModel getTeacherUser() {
        for (IUserModel user : LiveServer.users(getRoomId())) {
            if (user.getType() == LPConstants.LPUserType.Teacher) {
                return user;
            }
        }
        return null;
    }

    public boolean isClassStarted() {
        return LiveServer.isClassStarted(getRoomId());
    }

    public void requestClassStart() {
        LiveServer.classStart(getRoomId());
    }

    public void quitRoom() {
        LiveServer.leave(this);
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public Observable<Integer> getObservableOfClassStart() {
        return classStart;
    }

    public Observable<Integer> getObservableOfClassEnd() {
        return classEnd;
    }

    public Observable<LPRedPacketModel> getObservableOfRedPacket() {
        return redPacket;
    }
}
