// Stand-in for the live SDK's recharge order (the stand-in server makes none yet).
package com.baijiayun.livecore.models.livereward;

public class LPRechargeParamsModel {
}
