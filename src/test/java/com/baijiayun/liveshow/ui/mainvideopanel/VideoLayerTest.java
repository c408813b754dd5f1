/*
 * Robolectric tests that add plain Views to a VideoLayer, measure it at exactly 800 by 600, lay it
 * out, and read each child's bounds to pin down how one to five children are tiled.
 */
package com.baijiayun.liveshow.ui.mainvideopanel;

import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoLayerTest {

    /**
     * Builds a fresh layer with the given number of children, measures and lays it out at the
     * origin, and returns each child's bounds in order.
     */
    private static List<Rect> layout(int children) {
        VideoLayer layer = new VideoLayer(RuntimeEnvironment.getApplication());
        for (int i = 0; i < children; i++) {
            layer.addView(new View(RuntimeEnvironment.getApplication()));
        }
        layer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        layer.layout(0, 0, 800, 600);
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < children; i++) {
            View child = layer.getChildAt(i);
            rects.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        return rects;
    }

    @Test
    public void oneFillsTwoSplitThreeStackOnTheRightFourMakeAGridAndMoreAreNotLaidOut() {
        assertEquals(Arrays.asList(new Rect(0, 0, 800, 600)), layout(1));
        assertEquals(Arrays.asList(new Rect(0, 0, 400, 600), new Rect(400, 0, 800, 600)), layout(2));
        // With three children, the first takes the left half at full height (0 to 400 across). The
        // other two split the right half into rows 300 high.
        assertEquals(Arrays.asList(new Rect(0, 0, 400, 600), new Rect(400, 0, 800, 300), new Rect(400, 300, 800, 600)), layout(3));
        assertEquals(Arrays.asList(new Rect(0, 0, 400, 300), new Rect(400, 0, 800, 300), new Rect(0, 300, 400, 600), new Rect(400, 300, 800, 600)), layout(4));
        // With five children none is laid out, so each keeps the empty 0,0,0,0 bounds of a View
        // that was never laid out.
        for (Rect rect : layout(5)) {
            assertEquals(new Rect(), rect);
        }
    }

    @Test
    public void childrenAreLaidOutInTheLayerNotAtItsOffsetInTheParent() {
        VideoLayer layer = new VideoLayer(RuntimeEnvironment.getApplication());
        layer.addView(new View(RuntimeEnvironment.getApplication()));
        layer.addView(new View(RuntimeEnvironment.getApplication()));
        layer.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The layer sits at 20,100 in its parent, but child bounds are relative to the layer. So
        // the second child is still at 400,0 to 800,600, not shifted by 20 and 100.
        layer.layout(20, 100, 820, 700);
        View second = layer.getChildAt(1);
        assertEquals(new Rect(400, 0, 800, 600), new Rect(second.getLeft(), second.getTop(), second.getRight(), second.getBottom()));
    }
}
