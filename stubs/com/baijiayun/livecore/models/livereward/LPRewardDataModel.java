// Stand-in for the live SDK's reward setting of one kind: open or not, its choices and the least amount.
package com.baijiayun.livecore.models.livereward;

import java.util.ArrayList;
import java.util.List;

public class LPRewardDataModel<T> {
    public boolean isOpen;
    public List<T> configs = new ArrayList<>();
    public float minMoney;
}
