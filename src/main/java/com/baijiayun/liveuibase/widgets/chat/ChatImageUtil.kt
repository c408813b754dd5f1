package com.baijiayun.liveuibase.widgets.chat

/**
 * Sizes a chat picture.
 */
object ChatImageUtil {
    /**
     * Scales size (width, height) in place, keeping its shape, so that its longer side is at most
     * maxSize; then a shorter side below minSize is raised to minSize, and the picture is cropped to
     * that box.
     */
    fun calculateImageSize(size: IntArray, maxSize: Int, minSize: Int) {
        val longer = maxOf(size[0], size[1])
        // A picture with no size becomes a minSize square.
        if (longer <= 0) {
            size[0] = minSize
            size[1] = minSize
            return
        }
        if (longer > maxSize) {
            // Integer scaling: 800x400 with maxSize 200 gives 200x100.
            size[0] = size[0] * maxSize / longer
            size[1] = size[1] * maxSize / longer
        }
        // Raising a side can change the shape: 200x20 with minSize 50 becomes 200x50, and the view
        // crops to it.
        size[0] = size[0].coerceAtLeast(minSize)
        size[1] = size[1].coerceAtLeast(minSize)
    }
}
