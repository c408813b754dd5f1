// Stand-in for the live SDK's room: one user's connection to a room of the rooms file, with the view models the
// templates read. Requests go to the stand-in server (standin.LiveServer), which also pushes into the streams.
package com.baijiayun.livecore.context;

import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LiveEEVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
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
    private final LPRecorder recorder = new LPRecorder(this);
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

    /** A teacher or assistant of a group: one who entered with a group other than the main room's 0. */
    public boolean isGroupTeacherOrAssistant() {
        return isTeacherOrAssistant() && currentUser.group != 0;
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

    // EE template: template type, graphic-live settings, real start time.
    public final PublishSubject<Long> realStartTime = PublishSubject.create();
    private final LiveEEVM liveEEVM = new LiveEEVM(this);

    /** The room's "templateType" in the rooms file, or null. */
    public LPConstants.TemplateType getTemplateType() {
        String type = room.getString("templateType");
        return type == null ? null : LPConstants.TemplateType.valueOf(type);
    }

    public LiveEEVM getLiveEEVM() {
        return liveEEVM;
    }

    /** The start time of a started class at once, then that of each class start. */
    public Observable<Long> getObservableOfRealStartTime() {
        return Observable.defer(() -> isClassStarted() ? Observable.just(LiveServer.startTime(getRoomId())) : Observable.<Long>empty())
                .concatWith(realStartTime);
    }

    // Settings and red packet: rooms-file keys "title", "broadcasting" (relays another room), "mediaType" ("Audio" for
    // an audio-only room), "mixStreamCdns" (the mixed stream's CDN lines, see LPPlayer)
    // Triple template: room info, the presenter's courseware-video switch, H5 courseware operation, the player,
    // custom web pages.
    private final LPPlayer player = new LPPlayer(this);
    public final PublishSubject<Boolean> pptVideoSwitch = PublishSubject.create();
    public final PublishSubject<String> customWebpage = PublishSubject.create();
    private boolean h5PPTAuth;


    public boolean isTeacher() {
        return currentUser.type == LPConstants.LPUserType.Teacher;
    }

    public boolean isBroadcasting() {
        return room.getBooleanValue("broadcasting");
    }

    public LPConstants.LPMediaType getRoomMediaType() {
        return "Audio".equals(room.getString("mediaType")) ? LPConstants.LPMediaType.Audio : LPConstants.LPMediaType.Video;
    }

    public void requestRedPacketPublish(int amount, int count, int duration) {
        LiveServer.redPacket(getRoomId(), amount, count, duration);
    }

    /** The room's "syncPPTVideo": a switch of courseware and video may go to everyone. */
    public boolean isSyncPPTVideo() {
        return room.getBooleanValue("syncPPTVideo");
    }

    /** True puts the presenter's video in the courseware's place for everyone, false puts the courseware back. */
    public void requestPPTVideoSwitch(boolean videoInMaxScreen) {
        LiveServer.pptVideoSwitch(getRoomId(), videoInMaxScreen);
    }

    public Observable<Boolean> getObservableOfPPTVideoSwitch() {
        return pptVideoSwitch;
    }

    /** Whether students may operate the H5 courseware. */
    public boolean hasH5PPTAuth() {
        return h5PPTAuth;
    }

    public void requestH5PPTAuth(boolean auth) {
        h5PPTAuth = auth;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public Observable<String> getObservableOfCustomWebpage() {
        return customWebpage;
    }

    // Main video panel: the presenter and the room information.

    /** The user the server names presenter, else the teacher. */
    public IUserModel getPresenterUser() {
        IUserModel presenter = LiveServer.presenterUser(getRoomId());
        return presenter == null ? getTeacherUser() : presenter;
    }

    public LPRoomInfo getRoomInfo() {
        LPRoomInfo info = room.getObject("roomInfo", LPRoomInfo.class);
        info = info == null ? new LPRoomInfo() : info;
        info.roomId = room.getLongValue("roomId");
        info.title = room.getString("title");
        return info;
    }
}
