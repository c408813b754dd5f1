// Stand-in for the live SDK's product of a sell room, read from a product of the room's "products" in the rooms file.
package com.baijiayun.livecore.models;

public class LPLiveProductModel {
    public String id;
    public String name;
    public float price;
    public float discountPrice;
    public String imgUrl;
    public String buyUrl;
    private boolean onShelf;

    public String getId() {
        return id;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public boolean isOnShelf() {
        return onShelf;
    }

    public void setOnShelf(boolean onShelf) {
        this.onShelf = onShelf;
    }
}
