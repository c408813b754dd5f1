// Stand-in for the outside user model of the live-room SDK.
package com.baijiayun.livebase.models;

public class LPUserModel {
    public String userId;
    public String name;
    public String number;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "LPUserModel{userId=" + userId + ", name=" + name + ", number=" + number + "}";
    }
}
