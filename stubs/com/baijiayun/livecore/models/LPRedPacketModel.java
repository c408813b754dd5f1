// Stand-in for the live SDK's model of a red packet (the stand-in server sends none yet).
package com.baijiayun.livecore.models;

public class LPRedPacketModel {
}
