// Stand-in for the live SDK's reward settings of a room: cash and gifts.
package com.baijiayun.livecore.models.livereward;

public class LPRewardConfigResponse {
    public LPRewardDataModel<String> cashRewardModel;
    public LPRewardDataModel<LPLiveRewardConfigModel> giftRewardModel;
}
