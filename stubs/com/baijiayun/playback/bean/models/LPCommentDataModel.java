// Stand-in for the outside playback SDK: a response model that the API interface names.
package com.baijiayun.playback.bean.models;

public class LPCommentDataModel {
}
