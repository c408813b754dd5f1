// Stand-in for the live SDK's chat message.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageDataModel;

public interface IMessageModel {
    LPConstants.MessageType getMessageType();

    LPMessageDataModel getData();

    IUserModel getFrom();

    String getContent();

    /** The picture of an Image message. */
    String getUrl();

    /** The message that this one quotes, or null. */
    IMessageModel getReference();
}
