// Stand-in for the live SDK's answer to a product search.
package com.baijiayun.livecore.models;

import java.util.List;

public class LPProductSearchModel {
    public final List<LPLiveProductModel> productModels;

    public LPProductSearchModel(List<LPLiveProductModel> productModels) {
        this.productModels = productModels;
    }
}
