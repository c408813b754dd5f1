// Stand-in for the outside live-class screen that lists the downloaded replays: shows what it was opened with.
package com.bokecc.dwlivedemo.activity;

import standin.StandInActivity;

public class DownloadListActivity extends StandInActivity {
}
