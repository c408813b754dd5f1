// Stand-in for the live SDK's recharge order: its code and the signed fields that WeChat pay takes.
package com.baijiayun.livecore.models.livereward;

public class LPRechargeParamsModel {
    public String orderCode;
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
