// Stand-in for the live SDK's online-users view model: who is in the room, comings and goings, kick-outs.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPError;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserInModel;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import standin.LiveServer;

public class OnlineUserVM {
    private final LiveRoom room;
    public final PublishSubject<LPError> kickOut = PublishSubject.create();
    public final PublishSubject<Integer> count = PublishSubject.create();
    public final PublishSubject<List<IUserModel>> users = PublishSubject.create();
    public final PublishSubject<IUserInModel> userIn = PublishSubject.create();
    public final PublishSubject<IUserModel> userOut = PublishSubject.create();

    public OnlineUserVM(LiveRoom room) {
        this.room = room;
    }

    public int getAllCount() {
        return LiveServer.users(room.getRoomId()).size();
    }

    public Observable<LPError> getObservableOfKickOut() {
        return kickOut;
    }

    public Observable<Integer> getObservableOfOnLineUserCount() {
        return count;
    }

    public Observable<List<IUserModel>> getObservableOfOnlineUser() {
        return users;
    }

    public Observable<IUserInModel> getObservableOfUserIn() {
        return userIn;
    }

    public Observable<IUserModel> getObservableOfUserOut() {
        return userOut;
    }
}
