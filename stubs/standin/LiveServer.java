// Stand-in for the live-room server. It holds what the rooms entered through the live-room stand-in share (users in
// the room, likes, class state, speak applies, speakers' media, chat, products), first read from the rooms file, and it
// is the one place where a run or a test pushes what only the server starts: a user comes in or leaves, a gift, class
// start and end, a kick-out, a speak apply or invite, a speaker's media, the answer to a speak apply, a media control,
// a new presenter, chat messages and pictures, a lottery by command, a lottery result, a red packet, an explained
// product, a product put on or taken off the shelf. Each push names a room id of the rooms file and reaches every user
// in that room.
package standin;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPCommandLotteryModel;
import com.baijiayun.livecore.models.LPLotteryResultModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse;
import com.baijiayun.livecore.models.livereward.LPRewardDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LiveServer {
    private static final Map<String, State> STATES = new HashMap<>();

    private static final class State {
        final List<LiveRoom> clients = new ArrayList<>();
        final List<IUserModel> users = new ArrayList<>();
        final List<IMediaModel> applies = new ArrayList<>();
        final List<IMediaModel> speakers = new ArrayList<>();
        int likes;
        boolean classStarted;
        // Main video panel.
        String presenter;
        String mixTemplate;
        // EE template: when the class started (for a room the file lists as started, when the server first read it).
        long startTime = System.currentTimeMillis();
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
        room.getLiveShowVM().rewardConfig.onNext(rewardConfig(room.getRoomId()));
        // Shop: the shop's visibility and the explained product as the room has them.
        room.getLiveShowVM().productVisible.onNext(isProductVisible(room.getRoomId()));
        room.getLiveShowVM().productExplain.onNext(explainedProduct(room.getRoomId()));
    }

    public static void leave(LiveRoom room) {
        State state = state(room.getRoomId());
        if (state.clients.remove(room)) {
            // Main video panel: a leaving user's media stops.
            String userId = room.getCurrentUser().getUserId();
            if (state.speakers.stream().anyMatch(speaker -> userId.equals(speaker.getUser().getUserId()))) {
                publish(room.getRoomId(), userId, false, false);
            }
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
        // Main video panel: the warm-up video stops.
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            if (client.getSpeakQueueVM().enableWarmingUpVideo()) {
                client.getSpeakQueueVM().mediaPublish.onNext(warmingUp(false));
            }
        }
        state.startTime = System.currentTimeMillis();
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.realStartTime.onNext(state.startTime);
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

    // Reward: the room's "reward" settings ("cash": "open", "amounts", "minMoney"; "gifts"), its "accounts" (a phone,
    // the code that binds it, a balance in yuan), the tokens that binding gives, and recharge orders for WeChat pay
    // ("payAppId", "payPartnerId"). An order stays unpaid until orderPaid, which only a test calls.

    private static final class Account {
        final String roomId;
        int cents;

        Account(String roomId, int cents) {
            this.roomId = roomId;
            this.cents = cents;
        }
    }

    private static final class Order {
        final Account account;
        final int cents;
        boolean paid;

        Order(Account account, int cents) {
            this.account = account;
            this.cents = cents;
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Account> TOKENS = new HashMap<>();
    private static final Map<String, Order> ORDERS = new HashMap<>();

    private static JSONObject reward(String roomId) {
        JSONObject room = Rooms.find(roomId);
        JSONObject reward = room == null ? null : room.getJSONObject("reward");
        return reward == null ? new JSONObject() : reward;
    }

    public static LPRewardConfigResponse rewardConfig(String roomId) {
        JSONObject reward = reward(roomId);
        LPRewardConfigResponse response = new LPRewardConfigResponse();
        JSONObject cash = reward.getJSONObject("cash");
        if (cash != null) {
            response.cashRewardModel = new LPRewardDataModel<>();
            response.cashRewardModel.isOpen = cash.getBooleanValue("open");
            response.cashRewardModel.configs = new ArrayList<>(cash.getJSONArray("amounts").toJavaList(String.class));
            response.cashRewardModel.minMoney = cash.getFloatValue("minMoney");
        }
        JSONArray gifts = reward.getJSONArray("gifts");
        if (gifts != null) {
            response.giftRewardModel = new LPRewardDataModel<>();
            response.giftRewardModel.isOpen = !gifts.isEmpty();
            response.giftRewardModel.configs = gifts.toJavaList(LPLiveRewardConfigModel.class);
        }
        return response;
    }

    public static String bindPhone(String roomId, String phone, String code) {
        JSONArray accounts = reward(roomId).getJSONArray("accounts");
        for (Object entry : accounts == null ? new JSONArray() : accounts) {
            JSONObject account = (JSONObject) entry;
            if (phone.equals(account.getString("phone")) && code.equals(account.getString("code"))) {
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, ACCOUNTS.computeIfAbsent(roomId + "/" + phone,
                        key -> new Account(roomId, Math.round(account.getFloatValue("balance") * 100))));
                return token;
            }
        }
        throw new IllegalArgumentException("Wrong phone or code");
    }

    private static Account account(String roomId, String token) {
        Account account = TOKENS.get(token);
        if (account == null || !account.roomId.equals(roomId)) {
            throw new IllegalArgumentException("Unknown token");
        }
        return account;
    }

    public static int balance(String roomId, String token) {
        return account(roomId, token).cents;
    }

    /** Takes the cash from the account and answers what is left. */
    public static int reward(String roomId, String token, int cents) {
        Account account = account(roomId, token);
        if (cents <= 0 || cents > account.cents) {
            throw new IllegalArgumentException("Not enough balance");
        }
        account.cents -= cents;
        return account.cents;
    }

    public static LPRechargeParamsModel recharge(String roomId, String token, int cents) {
        Account account = account(roomId, token);
        if (cents <= 0) {
            throw new IllegalArgumentException("No amount");
        }
        JSONObject reward = reward(roomId);
        LPRechargeParamsModel order = new LPRechargeParamsModel();
        order.orderCode = UUID.randomUUID().toString();
        order.appId = reward.getString("payAppId");
        order.partnerId = reward.getString("payPartnerId");
        // WeChat pay issues the prepay id for an order placed with it; here it is only the order
        // code with a prefix.
        order.prepayId = "prepay-" + order.orderCode;
        order.nonceStr = UUID.randomUUID().toString().replace("-", "");
        order.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        order.packageValue = "Sign=WXPay";
        // WeChat pay expects a sign made with the merchant's key over these fields; here it is
        // only a Java string hash of them.
        order.sign = Integer.toHexString((order.appId + order.partnerId + order.prepayId + order.nonceStr + order.timeStamp).hashCode());
        ORDERS.put(order.orderCode, new Order(account, cents));
        return order;
    }

    /** Push: WeChat pay tells the server that the order is paid, and its account gets the amount once. */
    public static void orderPaid(String orderCode) {
        Order order = ORDERS.get(orderCode);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderCode);
        }
        if (!order.paid) {
            order.paid = true;
            order.account.cents += order.cents;
        }
    }

    // Lotteries and red packets

    private static final Map<String, List<IUserModel>> LOTTERY_ENTRANTS = new HashMap<>();
    private static final Map<String, Long> LOTTERY_ENDS = new HashMap<>();

    /** A lottery by command starts: who sends the command in the chat within the seconds enters it. */
    public static void commandLottery(String roomId, String command, int seconds) {
        LOTTERY_ENTRANTS.put(roomId, new ArrayList<>());
        LOTTERY_ENDS.put(roomId, SystemClock.uptimeMillis() + seconds * 1000L);
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getToolBoxVM().commandLotteryStart.onNext(new LPCommandLotteryModel(command, seconds));
        }
    }

    /** Admits the user to the room's running lottery by command; none runs before one starts or after its seconds. */
    public static void enterCommandLottery(String roomId, IUserModel user) {
        if (SystemClock.uptimeMillis() < LOTTERY_ENDS.getOrDefault(roomId, 0L)) {
            LOTTERY_ENTRANTS.get(roomId).add(user);
        }
    }

    /** A lottery's result: the users in the room with these ids won the prize, or with no ids, the entrants of the lottery by command. */
    public static void lottery(String roomId, String prize, String... winnerIds) {
        State state = state(roomId);
        List<IUserModel> winners = new ArrayList<>();
        for (String id : winnerIds) {
            IUserModel user = find(state, id);
            if (user == null) {
                throw new IllegalArgumentException("no user " + id + " in room " + roomId);
            }
            winners.add(user);
        }
        if (winnerIds.length == 0) {
            winners.addAll(LOTTERY_ENTRANTS.getOrDefault(roomId, new ArrayList<>()));
        }
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getToolBoxVM().lottery.onNext(new LPLotteryResultModel(prize, winners));
        }
    }

    /** A red packet of amount points in count packets, open for duration seconds, reaches everyone in the room. */
    public static void redPacket(String roomId, int amount, int count, int duration) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.redPacket.onNext(new LPRedPacketModel(amount, count, duration));
        }
    }

    // Triple template: the presenter's courseware-video switch (a request), custom web pages (pushes).

    /** Everyone in the room gets the switch: true puts the presenter's video in the courseware's place. */
    public static void pptVideoSwitch(String roomId, boolean videoInMaxScreen) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.pptVideoSwitch.onNext(videoInMaxScreen);
        }
    }

    /** The teacher opens the web page at url for everyone in the room. */
    public static void customWebpage(String roomId, String url) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.customWebpage.onNext(url);
        }
    }

    // Main video panel: the speakers' media, the warm-up video, the presenter, the mix template, speak answers and
    // media control.

    /** The media id of a room's warm-up video. */
    public static final String WARMING_UP = "warming-up";

    /** The speakers, after the room's warm-up video ("warmingUpVideo") while the class has not started. */
    public static List<IMediaModel> activeUsers(String roomId) {
        List<IMediaModel> users = speakers(roomId);
        JSONObject room = Rooms.find(roomId);
        if (room != null && room.getBooleanValue("warmingUpVideo") && !isClassStarted(roomId)) {
            users.add(0, warmingUp(true));
        }
        return users;
    }

    /**
     * A user's media: the user speaks while either is on. Everyone else in the room gets it, and in a mix-mode room
     * also the mixed stream (media id "-1") of all speakers.
     */
    public static void publish(String roomId, String userId, boolean videoOn, boolean audioOn) {
        State state = state(roomId);
        IUserModel user = user(state, roomId, userId);
        LPMediaModel media = new LPMediaModel(userId, user, videoOn, audioOn);
        state.speakers.removeIf(speaker -> userId.equals(speaker.getUser().getUserId()));
        if (videoOn || audioOn) {
            state.speakers.add(media);
        }
        boolean anyVideo = false;
        boolean anyAudio = false;
        for (IMediaModel speaker : state.speakers) {
            anyVideo |= speaker.isVideoOn();
            anyAudio |= speaker.isAudioOn();
        }
        IUserModel presenter = presenterUser(roomId);
        LPMediaModel mixed = new LPMediaModel("-1", presenter == null ? user : presenter, anyVideo, anyAudio);
        mixed.mixedStream = true;
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            if (!userId.equals(client.getCurrentUser().getUserId())) {
                if (client.getSpeakQueueVM().isMixModeOn()) {
                    client.getSpeakQueueVM().mixModeMediaPublish.onNext(media);
                    client.getSpeakQueueVM().mediaPublish.onNext(mixed);
                } else {
                    client.getSpeakQueueVM().mediaPublish.onNext(media);
                }
            }
        }
    }

    /** The teacher answers a user's speak apply: the apply leaves the list and everyone hears the answer. */
    public static void speakResponse(String roomId, String userId, boolean agree) {
        State state = state(roomId);
        LPMediaModel answer = new LPMediaModel(userId, user(state, roomId, userId), false, false);
        answer.applyAgreed = agree;
        state.applies.removeIf(apply -> userId.equals(apply.getUser().getUserId()));
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getSpeakQueueVM().speakResponse.onNext(answer);
        }
    }

    /**
     * The teacher turns a user's media on or off: the user's rooms get the control and publish accordingly; for a
     * user with no room here, the server sets the media itself.
     */
    public static void mediaControl(String roomId, String userId, boolean videoOn, boolean audioOn) {
        State state = state(roomId);
        LPMediaModel control = new LPMediaModel(userId, user(state, roomId, userId), videoOn, audioOn);
        boolean connected = false;
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            if (userId.equals(client.getCurrentUser().getUserId())) {
                connected = true;
                client.getSpeakQueueVM().mediaControl.onNext(control);
            }
        }
        if (!connected) {
            publish(roomId, userId, videoOn, audioOn);
        }
    }

    /** A user becomes the presenter. */
    public static void presenter(String roomId, String userId) {
        State state = state(roomId);
        state.presenter = user(state, roomId, userId).getUserId();
        for (LiveRoom client : new ArrayList<>(state.clients)) {
            client.getSpeakQueueVM().presenterChange.onNext(userId);
        }
    }

    /** The user named presenter, or null. */
    public static IUserModel presenterUser(String roomId) {
        State state = state(roomId);
        return state.presenter == null ? null : find(state, state.presenter);
    }

    public static String mixTemplate(String roomId) {
        return state(roomId).mixTemplate;
    }

    public static void setMixTemplate(String roomId, String template) {
        state(roomId).mixTemplate = template;
    }

    private static IUserModel user(String roomId, String userId) {
        return user(state(roomId), roomId, userId);
    }

    private static IUserModel user(State state, String roomId, String userId) {
        IUserModel user = find(state, userId);
        if (user == null) {
            throw new IllegalArgumentException("no user " + userId + " in room " + roomId);
        }
        return user;
    }

    private static LPMediaModel warmingUp(boolean on) {
        LPMediaModel media = new LPMediaModel(WARMING_UP, new LPUserModel(WARMING_UP, "Warm-up", LPConstants.LPUserType.Teacher), on, on);
        media.warmingUpVideo = true;
        return media;
    }

    // Chat: the room's messages, and the lottery by command.

    private static final Map<String, List<IMessageModel>> CHATS = new HashMap<>();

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

    /** The numbers of the users taking part in the room's lottery by command. */
    public static List<String> commandLotteryEntrants(String roomId) {
        List<String> numbers = new ArrayList<>();
        for (IUserModel user : LOTTERY_ENTRANTS.getOrDefault(roomId, new ArrayList<>())) {
            numbers.add(user.getNumber());
        }
        return numbers;
    }

    private static void send(String roomId, IMessageModel message) {
        CHATS.computeIfAbsent(roomId, id -> new ArrayList<>()).add(message);
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getChatVM().receive(message);
        }
    }

    // Shop: the room's "products" (id, name, price, discountPrice, imgUrl, buyUrl, onShelf) in their sort order, the
    // shop's visibility ("productVisible", by default true) and the explained product.
    private static final Map<String, Shop> SHOPS = new HashMap<>();

    private static final class Shop {
        final List<JSONObject> products = new ArrayList<>();
        boolean visible = true;
        String explained;
    }

    private static Shop shop(String roomId) {
        return SHOPS.computeIfAbsent(roomId, id -> {
            Shop shop = new Shop();
            JSONObject room = Rooms.find(id);
            if (room != null && room.containsKey("productVisible")) {
                shop.visible = room.getBooleanValue("productVisible");
            }
            JSONArray products = room == null ? null : room.getJSONArray("products");
            for (Object product : products == null ? new JSONArray() : products) {
                shop.products.add((JSONObject) product);
            }
            return shop;
        });
    }

    private static JSONObject product(Shop shop, String productId) {
        for (JSONObject product : shop.products) {
            if (product.getString("id").equals(productId)) {
                return product;
            }
        }
        throw new IllegalArgumentException("no product " + productId);
    }

    /** New models of the room's products, in their order. */
    public static List<LPLiveProductModel> products(String roomId) {
        List<LPLiveProductModel> products = new ArrayList<>();
        for (JSONObject product : shop(roomId).products) {
            products.add(product.toJavaObject(LPLiveProductModel.class));
        }
        return products;
    }

    public static boolean isProductVisible(String roomId) {
        return shop(roomId).visible;
    }

    public static LPLiveProductModel explainedProduct(String roomId) {
        Shop shop = shop(roomId);
        return shop.explained == null ? new LPLiveProductModel() : product(shop, shop.explained).toJavaObject(LPLiveProductModel.class);
    }

    /** The shop shown or hidden for the room's students. */
    public static void setProductVisible(String roomId, boolean visible) {
        shop(roomId).visible = visible;
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getLiveShowVM().productVisible.onNext(visible);
        }
    }

    /** The product that the teacher explains now; null ends the explanation. */
    public static void explainProduct(String roomId, String productId) {
        Shop shop = shop(roomId);
        shop.explained = productId == null ? null : product(shop, productId).getString("id");
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getLiveShowVM().productExplain.onNext(explainedProduct(roomId));
        }
    }

    /** A product put on or taken off the shelf; taking the explained product off ends its explanation. */
    public static void productShelf(String roomId, String productId, boolean onShelf) {
        Shop shop = shop(roomId);
        product(shop, productId).put("onShelf", onShelf);
        if (!onShelf && productId.equals(shop.explained)) {
            explainProduct(roomId, null);
        }
        productsChanged(roomId);
    }

    public static void topProduct(String roomId, String productId) {
        Shop shop = shop(roomId);
        JSONObject product = product(shop, productId);
        shop.products.remove(product);
        shop.products.add(0, product);
        productsChanged(roomId);
    }

    /** The products of these ids first, in this order, then the others as they were. */
    public static void sortProducts(String roomId, List<String> productIds) {
        Shop shop = shop(roomId);
        List<JSONObject> sorted = new ArrayList<>();
        for (String id : productIds) {
            sorted.add(product(shop, id));
        }
        shop.products.removeAll(sorted);
        shop.products.addAll(0, sorted);
        productsChanged(roomId);
    }

    private static void productsChanged(String roomId) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getLiveShowVM().onProductsChanged();
        }
    }

    // EE template: class start time, warm-up video.

    public static long startTime(String roomId) {
        return state(roomId).startTime;
    }

    /** Pushes the room's warm-up video setting; switching it on is told to everyone in the room. */
    public static void warmingUpVideo(String roomId, boolean enable) {
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            client.getRoomJson().put("warmingUpVideo", enable);
            if (enable) {
                client.getSpeakQueueVM().warmingUpVideo.onNext(true);
            }
        }
    }
}
