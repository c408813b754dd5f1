/*
 * Shows a list of chat images full screen in a dialog, one pager page per URL. newInstance packs
 * the URL list, the start index and a role flag into the arguments. init builds the inner adapter
 * from them, and each page reads the flag to show or hide its courseware button. Each page loads
 * its image with Glide. A tap closes the dialog, a long press hands the loaded image to the
 * callback for saving, and the courseware button forwards the URL. The callback is held until
 * onDestroy clears it, so every use checks it for null.
 */
package com.baijiayun.livebase.widgets.dialog.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.load.DataSource;
import com.baijiayun.glide.load.engine.GlideException;
import com.baijiayun.glide.load.resource.gif.GifDrawable;
import com.baijiayun.glide.request.RequestListener;
import com.baijiayun.glide.request.target.Target;
import com.baijiayun.livebase.R;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.utils.AliCloudImageUtil;
import com.baijiayun.livebase.widgets.view.photoview.PhotoView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 全屏预览大图，添加保存图片功能
 */

public class ChatPictureViewFragment extends BaseDialogFragment {
    /**
     * Receives save, courseware and dismiss events; it is null until setCallback runs and again
     * after onDestroy.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public ChatPictureViewFragment() {
    }


    /**
     * Events raised by the pages; SimpleChatPicCallback gives empty versions of all three, so a
     * caller can override only the ones it uses.
     */
    public interface Callback {

        void toCourseware(String imgUrl);

        /**
         * Gets either PNG bytes of the shown bitmap, or, for any other drawable, the image URL
         * marked as gif.
         */
        void save(ChatImgSaveModel chatImgSaveModel);

        /**
         * Runs right after a single tap has dismissed the dialog.
         */
        void afterDismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_image_preview;
    }

    @Override
    protected int getContentBackgroundColor() {
        // Keeps the content transparent, so only the window dim shows behind the image.
        return ContextCompat.getColor(contextReference, R.color.base_transparent);
    }


    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        hideTitleBar();
        PreviewViewpager viewpager = $.id(R.id.chat_preview_viewpager).view();
        // With no arguments the adapter stays null and the pager gets no adapter; with the
        // one-argument newInstance there is no "pos" key, so getInt gives 0 and paging starts at
        // the first image.
        ChatPicturePagerAdapter adapter = null;
        if (getArguments() != null) {
            adapter = new ChatPicturePagerAdapter(getArguments().getStringArrayList("url"));
        }
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(getArguments().getInt("pos"));
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        super.setWindowParams(windowParams);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Dims whatever lies behind the dialog strongly: 0.85 on the 0 to 1 scale.
        windowParams.dimAmount = 0.85f;
        windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        windowParams.windowAnimations = R.style.BJYViewBigPicAnim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a late tap, long press or button click still runs its handler but raises no
        // event.
        this.callback = null;
    }

    /**
     * Builds one page per URL; instantiateItem returns a ViewHolder rather than the view, so
     * isViewFromObject and destroyItem both work through that holder.
     */
    class ChatPicturePagerAdapter extends PagerAdapter {
        List<String> data;

        ChatPicturePagerAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // A null list, as when the arguments hold no "url" key, gives zero pages.
            return data == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == ((ViewHolder)o).rootView;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_chat_image_preview, container, false);
            PhotoView imageView = view.findViewById(R.id.lp_dialog_big_picture_img);
            TextView tvLoading = view.findViewById(R.id.lp_dialog_big_picture_loading_label);
            ImageView toCoursewareBtn = view.findViewById(R.id.picture_to_courseware_btn);
            // The button shows only when "isTeacherOrAssistant" is true; the one-argument
            // newInstance never sets it, so getBoolean gives false and the button is gone.
            if (getArguments() != null) {
                boolean isTeacherOrAssistant = getArguments().getBoolean("isTeacherOrAssistant");
                toCoursewareBtn.setVisibility(isTeacherOrAssistant ? View.VISIBLE : View.GONE);
            }
            String url = data.get(position);
            // The check is case-sensitive: "a.gif" loads as an animated GIF from the original URL,
            // while "a.GIF" takes the other branch. That branch loads a URL rewritten by
            // AliCloudImageUtil.getScaledUrl with "m_mfit" and the screen width and height.
            if (url.endsWith(".gif")) {
                Glide.with(ChatPictureViewFragment.this).asGif().load(url).listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // getString needs the fragment attached; when it is detached, the label
                        // keeps its loading text. Returning false leaves the rest of the failure
                        // handling to Glide.
                        if (getActivity() != null) {
                            tvLoading.setText(getString(R.string.live_image_loading_fail));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide still put the loaded drawable into the
                        // PhotoView.
                        tvLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
            } else {
                Glide.with(ChatPictureViewFragment.this).load(AliCloudImageUtil.getScaledUrl(url, "m_mfit", DisplayUtils.getScreenWidthPixels(context), DisplayUtils.getScreenHeightPixels(context))).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (getActivity() != null) {
                            tvLoading.setText(getString(R.string.live_image_loading_fail));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        tvLoading.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
            }
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.photoView = imageView;
            viewHolder.rootView = view;
            // Before any image is loaded, the press is consumed and does nothing. Returning true
            // on every path keeps the long press from also acting as a click.
            imageView.setOnLongClickListener(v -> {
                ChatImgSaveModel chatImgSaveModel = convertBmpToByteArray(imageView, url);
                if (chatImgSaveModel == null) {
                    return true;
                }
                // A gif model carries only the URL; a bitmap model is passed on only when its
                // bytes are set.
                if (chatImgSaveModel.isGif() || (!chatImgSaveModel.isGif() && chatImgSaveModel.getBitmapSrc() != null)) {
                    if (callback != null) {
                        callback.save(chatImgSaveModel);
                    }
                }
                return true;
            });
            setDismissListener(imageView);
            // Clicks before an image is shown do nothing. After a click the button stays disabled
            // until a 2-second timer, observed on the main thread, enables it again, so taps in
            // that window send no second URL.
            toCoursewareBtn.setOnClickListener(v -> {
                if (imageView.getDrawable() == null) {
                    return;
                }
                toCoursewareBtn.setEnabled(false);
                if (callback != null) {
                    callback.toCourseware(url);
                }
                // The disposable is kept in the holder so destroyItem can cancel a pending
                // re-enable when the page is removed.
                viewHolder.disposableOfClicked = Observable.timer(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> toCoursewareBtn.setEnabled(true));
            });
            container.addView(view);
            return viewHolder;
        }

        private void setDismissListener(PhotoView imageView) {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state, and afterDismiss fires only after the dismiss call.
            imageView.setOnViewTapListener((view, x, y) -> {
                ChatPictureViewFragment.this.dismissAllowingStateLoss();
                if (callback != null) {
                    callback.afterDismiss();
                }
            });
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Cancels the timer first, then clears the Glide request so a late load does not land
            // in a discarded view, and only then detaches the page.
            ViewHolder holder = (ViewHolder)object;
            RxUtils.dispose(holder.disposableOfClicked);
            Glide.with(container).clear(holder.photoView);
            container.removeView(holder.rootView);
        }

        /**
         * Only a BitmapDrawable is turned into bytes, compressed as lossless PNG. Any other
         * drawable, including a GifDrawable, yields a model marked as gif that holds only the URL,
         * even when the URL did not end in ".gif".
         */
        private ChatImgSaveModel convertBmpToByteArray(ImageView imageView, String imgUrl) {
            if (imageView.getDrawable() == null) {
                return null;
            }
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable)imageView.getDrawable()).getBitmap();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] bytes = baos.toByteArray();
                return new ChatImgSaveModel(false, bytes);
            } else {
                return new ChatImgSaveModel(true, imgUrl);
            }
        }
    }

    public static class SimpleChatPicCallback implements Callback {
        @Override
        public void toCourseware(String imgUrl) {

        }

        @Override
        public void save(ChatImgSaveModel chatImgSaveModel) {

        }

        @Override
        public void afterDismiss() {

        }
    }

    /**
     * The third argument is stored as "isTeacherOrAssistant" and decides whether each page shows
     * the courseware button; a position of 2 opens the dialog on the third image.
     */
    public static ChatPictureViewFragment newInstance(ArrayList<String> data, int position, boolean toCourseware) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url", data);
        bundle.putInt("pos", position);
        bundle.putBoolean("isTeacherOrAssistant", toCourseware);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ChatPictureViewFragment newInstance(ArrayList<String> data) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("url", data);
        ChatPictureViewFragment fragment = new ChatPictureViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Per-page state that the adapter hands to the pager in place of the view.
     */
    static class ViewHolder {
        PhotoView photoView;
        View rootView;
        Disposable disposableOfClicked;
    }
}
