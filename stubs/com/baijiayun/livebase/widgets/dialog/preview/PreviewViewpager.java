// Stand-in for the live SDK's pager of the picture preview: a plain view pager.
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PreviewViewpager extends ViewPager {
    public PreviewViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
