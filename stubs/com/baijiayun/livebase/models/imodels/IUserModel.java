// Stand-in for the live SDK's user of a room.
package com.baijiayun.livebase.models.imodels;

import com.baijiayun.livebase.context.LPConstants;

public interface IUserModel {
    String getUserId();

    String getName();

    LPConstants.LPUserType getType();

    String getNumber();
}
