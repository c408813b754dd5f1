// Stand-in for the live-room server. It holds what the rooms entered through the live-room stand-in share (users in
// the room, likes, class state, speak applies), first read from the rooms file, and it is the one place where a run
// or a test pushes what only the server starts: a user comes in or leaves, a gift, class start and end, a kick-out,
// a speak apply or invite, chat messages and pictures, a lottery by command. Each push names a room id of the rooms file and reaches every user in that room.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LiveServer {
    private static final Map<String, State> STATES = new HashMap<>();

    private static final class State {
        final List<LiveRoom> clients = new ArrayList<>();
        final List<IUserModel> users = new ArrayList<>();
        final List<IMediaModel> applies = new ArrayList<>();
        final List<IMediaModel> speakers = new ArrayList<>();
        int likes;
        boolean classStarted;
    }

    private LiveServer() {
    }

    /** A room's state, first read from its entry: "online" users, "likes", "classStarted". */
    private static State state(String roomId) {
        return STATES.computeIfAbsent(roomId, id -> {
            State state = new State();
            JSONObject room = Rooms.find(id);
            if (room != null) {
                state.likes = room.getIntValue("likes");
                state.classStarted = room.getBooleanValue("classStarted");
                JSONArray online = room.getJSONArray("online");
                if (online != null) {
                    state.users.addAll(online.toJavaList(LPUserModel.class));
                }
            }
            return state;
        });
    }

    /** "student", "teacher" or "assistant". */
    public static LPConstants.LPUserType type(String role) {
        return LPConstants.LPUserType.valueOf(Character.toUpperCase(role.charAt(0)) + role.substring(1));
    }

    // Requests of the live-room stand-in.

    public static void enter(LiveRoom room) {
        State state = state(room.getRoomId());
        state.clients.add(room);
        addUser(state, room.getCurrentUser(), room);
    }

    public static void leave(LiveRoom room) {
        State state = state(room.getRoomId());
        if (state.clients.remove(room)) {
            removeUser(state, room.getCurrentUser());
        }
    }

    public static List<IUserModel> users(String roomId) {
        return new ArrayList<>(state(roomId).users);
    }

    public static int likes(String roomId) {
        return state(roomId).likes;
    }

    public static void like(String roomId) {
        State state = state(roomId);
        state.likes++;
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getLiveShowVM().likeCount.onNext(state.likes);
        }
    }

    public static boolean isClassStarted(String roomId) {
        return state(roomId).classStarted;
    }

    public static List<IMediaModel> applies(String roomId) {
        return new ArrayList<>(state(roomId).applies);
    }

    public static List<IMediaModel> speakers(String roomId) {
        return new ArrayList<>(state(roomId).speakers);
    }

    // Pushes.

    public static void userIn(String roomId, String userId, String name, String role) {
        addUser(state(roomId), new LPUserModel(userId, name, type(role)), null);
    }

    public static void userOut(String roomId, String userId) {
        State state = state(roomId);
        IUserModel user = find(state, userId);
        if (user != null) {
            removeUser(state, user);
        }
    }

    public static void classStart(String roomId) {
        State state = state(roomId);
        state.classStarted = true;
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.classStart.onNext(0);
        }
    }

    public static void classEnd(String roomId) {
        State state = state(roomId);
        state.classStarted = false;
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.classEnd.onNext(0);
        }
    }

    /** The user's rooms get a kick-out error and leave. */
    public static void kickOut(String roomId, String userId) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            if (userId.equals(client.getCurrentUser().getUserId())) {
                client.getOnlineUserVM().kickOut.onNext(new LPError(LPError.CODE_ERROR_LOGIN_KICK_OUT, "You were removed from the room."));
                leave(client);
            }
        }
    }

    /** A user in the room applies to speak: the apply joins the room's apply list. */
    public static void speakApply(String roomId, String userId) {
        State state = state(roomId);
        IUserModel user = find(state, userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId + " in room " + roomId);
        }
        IMediaModel apply = new IMediaModel() {
            public String getMediaId() {
                return user.getUserId();
            }

            public IUserModel getUser() {
                return user;
            }

            public boolean isAudioOn() {
                return false;
            }

            public boolean isVideoOn() {
                return false;
            }
        };
        state.applies.add(apply);
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getSpeakQueueVM().apply.onNext(apply);
        }
    }

    public static void speakInvite(String roomId, String userId, boolean invite) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getSpeakQueueVM().invite.onNext(new LPSpeakInviteModel(userId, invite ? 1 : 0));
        }
    }

    /** A user sends the gift named giftName of the room's "reward"."gifts": its effect and its chat message. */
    public static void gift(String roomId, String fromName, String giftName) {
        JSONObject room = Rooms.find(roomId);
        JSONObject gift = null;
        JSONObject reward = room == null ? null : room.getJSONObject("reward");
        for (Object entry : reward == null ? new JSONArray() : reward.getJSONArray("gifts")) {
            if (giftName.equals(((JSONObject) entry).getString("name"))) {
                gift = (JSONObject) entry;
            }
        }
        if (gift == null) {
            throw new IllegalArgumentException("no gift " + giftName + " in room " + roomId);
        }
        LPMessageDataModel data = new LPMessageDataModel();
        data.type = "reward-gift";
        data.isFloat = gift.getBooleanValue("isFloat") ? 1 : 0;
        data.giftImg = gift.getString("imgUrl");
        data.giftName = giftName;
        LPMessageModel message = new LPMessageModel(LPConstants.MessageType.Reward, new LPUserModel(null, fromName, LPConstants.LPUserType.Student), null);
        message.data = data;
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            LPLiveRewardConfigModel effect = gift.toJavaObject(LPLiveRewardConfigModel.class);
            effect.sendUserName = fromName;
            client.getLiveShowVM().specialEffects.onNext(effect);
        }
        send(roomId, message);
    }

    private static IUserModel find(State state, String userId) {
        for (IUserModel user : state.users) {
            if (userId.equals(user.getUserId())) {
                return user;
            }
        }
        return null;
    }

    /** Tells everyone in the room but the one who came in, and gives everyone the new count. */
    private static void addUser(State state, IUserModel user, LiveRoom entering) {
        state.users.add(user);
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            if (client != entering) {
                client.getOnlineUserVM().userIn.onNext(() -> user);
            }
        }
        sendCount(state);
    }

    private static void removeUser(State state, IUserModel user) {
        state.users.remove(user);
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getOnlineUserVM().userOut.onNext(user);
        }
        sendCount(state);
    }

    private static void sendCount(State state) {
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getOnlineUserVM().count.onNext(state.users.size());
            client.getOnlineUserVM().users.onNext(new ArrayList<>(state.users));
        }
    }

    // Chat: the room's messages, and the lottery by command.

    private static final Map<String, List<IMessageModel>> CHATS = new HashMap<>();
    private static final Map<String, List<String>> COMMAND_LOTTERY_ENTRANTS = new HashMap<>();

    /** A user in the room sends a chat message. */
    public static void message(String roomId, String userId, String content) {
        message(roomId, userId, content, null);
    }

    /** A user in the room sends a chat message quoting the room's latest message of the text quoted. */
    public static void message(String roomId, String userId, String content, String quoted) {
        LPMessageModel message = new LPMessageModel(LPConstants.MessageType.Text, user(roomId, userId), content);
        for (IMessageModel earlier : CHATS.getOrDefault(roomId, new ArrayList<>())) {
            if (quoted != null && quoted.equals(earlier.getContent())) {
                message.reference = earlier;
            }
        }
        send(roomId, message);
    }

    /** A user in the room sends a picture: a web address or a file path. */
    public static void image(String roomId, String userId, String url) {
        LPMessageModel message = new LPMessageModel(LPConstants.MessageType.Image, user(roomId, userId), null);
        message.url = url;
        send(roomId, message);
    }

    /** The room's own user sends a chat message (ChatVM.sendMessage). */
    public static void chat(LiveRoom from, String content) {
        send(from.getRoomId(), new LPMessageModel(LPConstants.MessageType.Text, from.getCurrentUser(), content));
    }

    /** A lottery by command starts: a message equal to the command takes part. */
    public static void commandLottery(String roomId, String command) {
        COMMAND_LOTTERY_ENTRANTS.put(roomId, new ArrayList<>());
        LPCommandLotteryModel model = new LPCommandLotteryModel();
        model.command = command;
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getToolBoxVM().commandLotteryStart.onNext(model);
        }
    }

    public static void joinCommandLottery(String roomId, String number) {
        COMMAND_LOTTERY_ENTRANTS.computeIfAbsent(roomId, id -> new ArrayList<>()).add(number);
    }

    /** The numbers of the users taking part in the room's lottery by command. */
    public static List<String> commandLotteryEntrants(String roomId) {
        return new ArrayList<>(COMMAND_LOTTERY_ENTRANTS.getOrDefault(roomId, new ArrayList<>()));
    }

    private static IUserModel user(String roomId, String userId) {
        IUserModel user = find(state(roomId), userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId + " in room " + roomId);
        }
        return user;
    }

    private static void send(String roomId, IMessageModel message) {
        CHATS.computeIfAbsent(roomId, id -> new ArrayList<>()).add(message);
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getChatVM().receive(message);
        }
    }
}
