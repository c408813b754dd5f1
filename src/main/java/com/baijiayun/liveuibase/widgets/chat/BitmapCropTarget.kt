package com.baijiayun.liveuibase.widgets.chat

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.glide.request.target.SimpleTarget
import com.baijiayun.glide.request.transition.Transition

/**
 * Shows a chat picture in the image view at the size that ChatImageUtil gives for maxDp and
 * minDp, cropped to it; the placeholder and the error picture show meanwhile.
 */
class BitmapCropTarget(private val imageView: ImageView, private val maxDp: Int, private val minDp: Int) : SimpleTarget<Bitmap>() {

    override fun onLoadStarted(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.setImageDrawable(errorDrawable)
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // calculateImageSize changes this array in place.
        val size = intArrayOf(resource.width, resource.height)
        // Works in pixels, so maxDp and minDp go through getDp first.
        ChatImageUtil.calculateImageSize(size, getDp(maxDp), getDp(minDp))
        imageView.layoutParams = imageView.layoutParams.apply {
            width = size[0]
            height = size[1]
        }
        // Center crop fills the box: with max 200 and min 50, a 400x40 picture gets a 200x50 box
        // and its sides are cut.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageBitmap(resource)
    }
}
