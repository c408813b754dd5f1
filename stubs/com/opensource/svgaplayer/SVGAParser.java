// Stand-in for the SVGA player's parser: it fetches and decodes nothing, and answers on the main looper with an
// animation of a fixed length for the renderer stand-in to play.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SVGAParser {
    private static final int FRAMES = 48;
    private static final int FPS = 20;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(String url, ParseCompletion completion) {
        // Every animation lasts 2400 ms: 48 frames at 20 fps.
        new Handler(Looper.getMainLooper()).post(() -> completion.onComplete(new SVGAVideoEntity(FRAMES, FPS)));
    }
}
