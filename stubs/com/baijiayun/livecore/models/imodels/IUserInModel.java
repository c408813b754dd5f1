// Stand-in for the live SDK's notice that a user came in.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.models.imodels.IUserModel;

public interface IUserInModel {
    IUserModel getUser();
}
