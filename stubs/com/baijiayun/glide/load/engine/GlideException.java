// Stand-in for the Glide fork's load failure: carries the served Glide's failure.
package com.baijiayun.glide.load.engine;

public class GlideException extends Exception {
    public GlideException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
