// Stand-in for the outside video player SDK: a response model that the API interface names.
package com.baijiayun.videoplayer.bean;

public class VideoItem {
}
