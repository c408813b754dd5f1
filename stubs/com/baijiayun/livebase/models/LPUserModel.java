// Stand-in for the live SDK's user model: the user a room is entered as, also read from JSON (userId, name, type);
// a user made here has its id as its number.
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.io.Serializable;

public class LPUserModel implements IUserModel, Serializable {
    public String userId;
    public String name;
    public String number;
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    /** The user's group: 0 in the main room. */
    public int group;

    public LPUserModel() {
    }

    public LPUserModel(String userId, String name, LPConstants.LPUserType type) {
        this.userId = userId;
        this.name = name;
        this.type = type;
        number = userId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return "LPUserModel{userId=" + userId + ", name=" + name + ", number=" + number + ", type=" + type + "}";
    }
}
