// Stand-in for the live SDK's chat view model: the messages that the room sent this user since entering, the room's
// expressions ("expressions" of the rooms file), and sending (the server sends a message to everyone in the room,
// the sender too).
package com.baijiayun.livecore.viewmodels;

import com.alibaba.fastjson.JSONArray;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.processors.PublishProcessor;
import standin.LiveServer;

public class ChatVM {
    private final LiveRoom room;
    private final List<IMessageModel> messages = new ArrayList<>();
    public final PublishProcessor<IMessageModel> received = PublishProcessor.create();
    private final PublishProcessor<List<IMessageModel>> dataChange = PublishProcessor.create();

    public ChatVM(LiveRoom room) {
        this.room = room;
    }

    public Flowable<IMessageModel> getObservableOfReceiveMessage() {
        return received;
    }

    /** The whole list, after each change. */
    public Flowable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return dataChange;
    }

    public int getMessageCount() {
        return messages.size();
    }

    public IMessageModel getMessage(int position) {
        return messages.get(position);
    }

    public List<LPExpressionModel> getExpressions() {
        JSONArray expressions = room.getRoomJson().getJSONArray("expressions");
        return expressions == null ? new ArrayList<>() : expressions.toJavaList(LPExpressionModel.class);
    }

    public void sendMessage(String content) {
        LiveServer.chat(room, content);
    }

    /** A message that the server sends to this user. */
    public void receive(IMessageModel message) {
        messages.add(message);
        received.onNext(message);
        dataChange.onNext(new ArrayList<>(messages));
    }
}
