// Stand-in for the live SDK's chat view model: the messages the room receives.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IMessageModel;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;

public class ChatVM {
    public final PublishProcessor<IMessageModel> received = PublishProcessor.create();

    public Flowable<IMessageModel> getObservableOfReceiveMessage() {
        return received;
    }
}
