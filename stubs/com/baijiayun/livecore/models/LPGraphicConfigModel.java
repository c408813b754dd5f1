// Stand-in for the live SDK's graphic-live settings of a room; status 1 is open.
package com.baijiayun.livecore.models;

public class LPGraphicConfigModel {
    public int status;
}
