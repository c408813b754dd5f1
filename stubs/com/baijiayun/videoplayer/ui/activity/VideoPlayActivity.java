// Stand-in for the outside video player screen: shows the extras it was started with.
package com.baijiayun.videoplayer.ui.activity;

import standin.StandInActivity;

public class VideoPlayActivity extends StandInActivity {
}
