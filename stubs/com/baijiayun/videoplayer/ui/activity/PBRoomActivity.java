// Stand-in for the outside playback room screen: shows the extras it was started with.
package com.baijiayun.videoplayer.ui.activity;

import standin.StandInActivity;

public class PBRoomActivity extends StandInActivity {
}
