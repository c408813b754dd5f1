/*
 * Carries one image to save; the constructor used fills either gifSrc or bitmapSrc and leaves the
 * other at its default.
 */
package com.baijiayun.livebase.widgets.dialog.preview

/**
 * 点击保存时，保存的图片数据以及是否是 gif
 */
class ChatImgSaveModel {
    var isGif: Boolean = false
    var gifSrc: String = ""
    /**
     * Stays null when the object is built with the gifSrc constructor.
     */
    var bitmapSrc: ByteArray? = null

    constructor(isGif: Boolean,gifSrc:String) {
        this.isGif = isGif
        this.gifSrc = gifSrc
    }

    constructor(isGif: Boolean,bitmapSrc:ByteArray?) {
        this.isGif = isGif
        this.bitmapSrc = bitmapSrc
    }
}
