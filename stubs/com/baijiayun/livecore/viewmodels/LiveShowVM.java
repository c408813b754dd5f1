// Stand-in for the live SDK's sell-template view model: likes, gift effects, product visibility, reward settings,
// the room's products as this user has loaded them (page by page), their search, sort and explanation.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPProductSearchModel;
import com.baijiayun.livecore.models.livereward.LPLiveRewardConfigModel;
import com.baijiayun.livecore.models.livereward.LPRechargeParamsModel;
import com.baijiayun.livecore.models.livereward.LPRewardConfigResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class LiveShowVM {
    private final LiveRoom room;
    public final PublishSubject<Integer> likeCount = PublishSubject.create();
    public final PublishSubject<LPLiveRewardConfigModel> specialEffects = PublishSubject.create();
    public final BehaviorSubject<Boolean> productVisible = BehaviorSubject.create();
    /** The server sends the room's reward settings on entry; a later subscriber gets the last. */
    public final BehaviorSubject<LPRewardConfigResponse> rewardConfig = BehaviorSubject.create();

    public LiveShowVM(LiveRoom room) {
        this.room = room;
    }

    /** The room's "liveShowType" in the rooms file; 2 is the slides mode. */
    public int getLiveShowType() {
        return room.getRoomJson().getIntValue("liveShowType");
    }

    /** The server answers with the room's like count on the like-count stream. */
    public void requestLiveLikeCount() {
        likeCount.onNext(LiveServer.likes(room.getRoomId()));
    }

    /** One like: the server raises the room's count and sends it to everyone in the room. */
    public void sendLiveLike() {
        LiveServer.like(room.getRoomId());
    }

    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCount;
    }

    public Observable<LPLiveRewardConfigModel> getObservableOfSpecialEffectsDisplay() {
        return specialEffects;
    }

    public Observable<Boolean> getObservableOfProductVisible() {
        return productVisible;
    }

    public Observable<LPRewardConfigResponse> getObservableOfRewardConfigUpdate() {
        return rewardConfig;
    }

    // Reward: the account's balance in cents, sending cash, recharge orders and phone binding, answered by the server.

    public Observable<Integer> getAccountBalance(String token) {
        return Observable.fromCallable(() -> LiveServer.balance(room.getRoomId(), token));
    }

    /** Answers the balance left, in cents. */
    public Observable<Integer> sendReward(LPLiveRewardConfigModel model, String token) {
        return Observable.fromCallable(() -> LiveServer.reward(room.getRoomId(), token, Math.round(model.price * 100)));
    }

    public Observable<LPRechargeParamsModel> getObservableOfStartRecharge(int cents, String token) {
        return Observable.fromCallable(() -> LiveServer.recharge(room.getRoomId(), token, cents));
    }

    /** Answers the token of the account that the phone and its code bind. */
    public Observable<String> bindPhone(String phone, String code) {
        return Observable.fromCallable(() -> LiveServer.bindPhone(room.getRoomId(), phone, code));
    }

    // Shop: requests go to the stand-in server, which sends every change to everyone in the room.
    private static final int PAGE_SIZE = 10;
    private int pages = 1;
    public final PublishSubject<List<LPLiveProductModel>> sellProducts = PublishSubject.create();
    public final PublishSubject<Integer> productCount = PublishSubject.create();
    public final BehaviorSubject<LPLiveProductModel> productExplain = BehaviorSubject.create();

    private List<LPLiveProductModel> products(boolean onShelf, int limit) {
        List<LPLiveProductModel> result = new ArrayList<>();
        for (LPLiveProductModel product : LiveServer.products(room.getRoomId())) {
            if (product.isOnShelf() == onShelf && result.size() < limit) {
                result.add(product);
            }
        }
        return result;
    }

    public List<LPLiveProductModel> getProductsOnSale() {
        return products(true, pages * PAGE_SIZE);
    }

    public List<LPLiveProductModel> getProductsNotSale() {
        return products(false, pages * PAGE_SIZE);
    }

    /** What a student sees: the products on sale. */
    public List<LPLiveProductModel> getSellProductsAll() {
        return getProductsOnSale();
    }

    public int getProductCount() {
        return products(true, Integer.MAX_VALUE).size();
    }

    /** Loads one more page while either list has more; the loaded lists come on the sell-products stream. */
    public void requestNextPage() {
        if (products(true, Integer.MAX_VALUE).size() > pages * PAGE_SIZE || products(false, Integer.MAX_VALUE).size() > pages * PAGE_SIZE) {
            pages++;
            onProductsChanged();
        }
    }

    public void refreshProductList() {
        pages = 1;
        onProductsChanged();
    }

    /** Called by the server when the room's products change. */
    public void onProductsChanged() {
        sellProducts.onNext(getSellProductsAll());
        productCount.onNext(getProductCount());
    }

    public boolean isProductVisible() {
        return LiveServer.isProductVisible(room.getRoomId());
    }

    public void setProductVisible(boolean visible) {
        LiveServer.setProductVisible(room.getRoomId(), visible);
    }

    /** The explained product, or one with no id. */
    public LPLiveProductModel getExplainProduct() {
        return LiveServer.explainedProduct(room.getRoomId());
    }

    public void requestExplainProduct(LPLiveProductModel product) {
        LiveServer.explainProduct(room.getRoomId(), product.getId());
    }

    public void requestProductShelf(LPLiveProductModel product, boolean onShelf) {
        LiveServer.productShelf(room.getRoomId(), product.getId(), onShelf);
    }

    public void requestTopProduct(LPLiveProductModel product) {
        LiveServer.topProduct(room.getRoomId(), product.getId());
    }

    /** The loaded products on sale, in the given order, come first; answers true. */
    public Observable<Boolean> requestSortOnSellProducts(List<LPLiveProductModel> products) {
        return Observable.fromCallable(() -> {
            List<String> ids = new ArrayList<>();
            for (LPLiveProductModel product : products) {
                ids.add(product.getId());
            }
            LiveServer.sortProducts(room.getRoomId(), ids);
            return true;
        });
    }

    /** The products whose name holds the keyword, ignoring case; a student finds only those on sale. */
    public Observable<LPProductSearchModel> getObservableOfSearchResults(String keyword) {
        return Observable.fromCallable(() -> {
            List<LPLiveProductModel> found = new ArrayList<>();
            for (LPLiveProductModel product : LiveServer.products(room.getRoomId())) {
                if (!keyword.isEmpty() && product.name.toLowerCase().contains(keyword.toLowerCase())
                        && (product.isOnShelf() || room.isTeacherOrAssistant())) {
                    found.add(product);
                }
            }
            return new LPProductSearchModel(found);
        });
    }

    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        return sellProducts;
    }

    public Observable<Integer> getObservableOfProductCount() {
        return productCount;
    }

    public Observable<LPLiveProductModel> getObservableOfProductExplain() {
        return productExplain;
    }
}
