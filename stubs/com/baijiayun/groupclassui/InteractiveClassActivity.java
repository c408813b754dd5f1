// Stand-in for the outside professional room screen: shows the model it was started with.
package com.baijiayun.groupclassui;

import standin.StandInActivity;

public class InteractiveClassActivity extends StandInActivity {
}
