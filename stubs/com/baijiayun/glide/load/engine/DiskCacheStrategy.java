// Stand-in for the Glide fork's disk cache strategies: the served Glide's.
package com.baijiayun.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy RESOURCE = new DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);

    public final com.bumptech.glide.load.engine.DiskCacheStrategy strategy;

    private DiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
