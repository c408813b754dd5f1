// Stand-in for the Glide fork's transition of a result into its target (the fork's targets get none).
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
}
