// Stand-in for the live SDK's chat message as the server sends it.
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

public class LPMessageModel implements IMessageModel {
    public final LPConstants.MessageType type;
    public final IUserModel from;
    public final String content;
    public String url;
    public IMessageModel reference;
    public LPMessageDataModel data = new LPMessageDataModel();

    public LPMessageModel(LPConstants.MessageType type, IUserModel from, String content) {
        this.type = type;
        this.from = from;
        this.content = content;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }

    @Override
    public LPMessageDataModel getData() {
        return data;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public IMessageModel getReference() {
        return reference;
    }
}
