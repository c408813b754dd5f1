// Stand-in for the outside player's configuration: keeps every option of the config JSON by its key.
package com.baijiayun.videoplayer.ui.bean;

import java.util.HashMap;

public class VideoPlayerConfig extends HashMap<String, Object> {
}
