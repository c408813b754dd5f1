// Stand-in for the SVGA player's callback: told when an animation has played to its end.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();
}
