package com.baijiayun.livebase.widgets.dialog.preview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.glide.Glide
import com.baijiayun.livebase.R
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.FileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 保存图片
 */
internal class ChatSavePicDialogFragment(private val chatImgSaveModel: ChatImgSaveModel) : BaseDialogFragment() {
    private var savePictureDisposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_dialog_chat_save_pic
    }

    override fun getContentBackgroundColor(): Int {
        return ContextCompat.getColor(contextReference, R.color.base_transparent)
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        `$`.id(R.id.dialog_save_pic).clicked {
            saveImageToGallery(chatImgSaveModel)
        }
        `$`.id(R.id.dialog_save_pic_cancel).clicked {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 保存下载好的图片
     */
    private fun saveImageToGallery(chatImgSaveModel: ChatImgSaveModel) {
        //android13 对权限进行了细分管理
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        RxUtils.dispose(savePictureDisposable)

        savePictureDisposable = AppPermissions.newPermissions(getActivity() as Activity)
            .request(*permissions)
            .filter {
                if (it == true) {
                    true
                } else {
                    showToast(getString(R.string.live_no_write_permission))
                    false
                }
            }
            .observeOn(Schedulers.io())
            .map {
                val appDir = File(
                    Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ), "bjhl_lp_image"
                )
                if (!appDir.exists()) {
                    appDir.mkdir()
                }
                val cacheName = "${System.currentTimeMillis()}${if (chatImgSaveModel.isGif) ".gif" else ".jpg"}"
                val newFile = File(appDir, cacheName)

                if (chatImgSaveModel.isGif) {
                    activity?.let {
                        val oldFile = Glide.with(it).downloadOnly().load(chatImgSaveModel.gifSrc).submit().get()
                        oldFile?.let { FileUtils.copy(oldFile, newFile) }
                    }
                } else {
                    // 保存图片
                    try {
                        val bitmap = BitmapFactory.decodeByteArray(
                            chatImgSaveModel.bitmapSrc,
                            0,
                            chatImgSaveModel.bitmapSrc?.size ?: 0
                        ) ?: throw IOException("image cannot be decoded")
                        FileOutputStream(newFile).use { fos ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                            fos.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        throw e
                    }
                }
                // 通知系统相册刷新
                try {
                    MediaStore.Images.Media.insertImage(activity?.contentResolver, newFile.absolutePath, cacheName, null)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$newFile")))
                newFile
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                dismissAllowingStateLoss()
            }
            .subscribe({
                showToast("图片保存在${it.absolutePath}")
                RxUtils.dispose(savePictureDisposable)
            }, {
                showToast("图片保存失败")
            })
    }


    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        val screenWidthPixels = DisplayUtils.getScreenWidthPixels(contextReference)
        val screenHeightPixels = DisplayUtils.getScreenHeightPixels(contextReference)
        windowParams.width = Math.min(screenHeightPixels, screenWidthPixels)
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER or Gravity.BOTTOM
        windowParams.x = 0
        windowParams.y = 0
        windowParams.windowAnimations = R.style.BJYLiveBaseSendMsgDialogAnim
    }

    override fun onDestroy() {
        super.onDestroy()
        RxUtils.dispose(savePictureDisposable)
    }
}
