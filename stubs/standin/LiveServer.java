// Stand-in for the live-room server. It holds what the rooms entered through the live-room stand-in share (users in
// the room, likes, class state, speak applies), first read from the rooms file, and it is the one place where a run
// or a test pushes what only the server starts: a user comes in or leaves, a gift, class start and end, a kick-out,
// a speak apply or invite, an explained product, a product put on or taken off the shelf. Each push names a room id of the rooms file and reaches every user in that room.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPMessageDataModel;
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
        // Shop: the shop's visibility and the explained product as the room has them.
        room.getLiveShowVM().productVisible.onNext(isProductVisible(room.getRoomId()));
        room.getLiveShowVM().productExplain.onNext(explainedProduct(room.getRoomId()));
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
        IUserModel from = new LPUserModel(null, fromName, LPConstants.LPUserType.Student);
        IMessageModel message = new IMessageModel() {
            public LPConstants.MessageType getMessageType() {
                return LPConstants.MessageType.Reward;
            }

            public LPMessageDataModel getData() {
                return data;
            }

            public IUserModel getFrom() {
                return from;
            }
        };
        for (LiveRoom client : new ArrayList<>(state(roomId).clients)) {
            LPLiveRewardConfigModel effect = gift.toJavaObject(LPLiveRewardConfigModel.class);
            effect.sendUserName = fromName;
            client.getLiveShowVM().specialEffects.onNext(effect);
            client.getChatVM().received.onNext(message);
        }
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
}
