/*
 * Displays a live or replay document inside a RelativeLayout that holds one document web view (the
 * X5 one when the engine config enables X5, otherwise the system one) plus a DocImageView for
 * image-based pages. DocViewCallback events arrive here and are forwarded to whichever of those
 * views currently exist; X5 forwarding is also gated on x5Enabled. Replay events are forwarded at
 * once, while live page, animation and draw events are posted with a 1300 ms or 3000 ms delay.
 * Scale type, background colour, scroll flag, listener and last measured size are cached in fields
 * so views created later start with the same settings. The last page-change JSON is remembered so
 * that returning to NORMAL_MODE can jump back to it.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.DWPlayScene;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.docview.DocViewCallback;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档展示View
 */
public class DocView extends RelativeLayout implements DocViewCallback {

    /**
     * Passed to every PatchProxy.proxy call below; when the proxy reports isSupported, the method
     * returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = DocView.class.getSimpleName();

    /**
     * Delay for live events when the room delay time is 0; any nonzero room delay uses
     * LONG_DELAY_MS instead.
     */
    private static final int SHORT_DELAY_MS = 1300;
    private static final int LONG_DELAY_MS = 3000;

    /**
     * Each constant carries an explicit code that does not follow declaration order, e.g.
     * DOC_DP_LOAD_ERROR is declared second but has value 3, so compare value() rather than
     * ordinal().
     */
    public enum DocEvent {
        DOC_DP_LOAD_COMPLETE(0), DOC_DP_LOAD_ERROR(3), DOC_DP_ANIMATION_COMPLETE(1), DOC_DP_ANIMATION_ERROR(5),
        DOC_DP_IMAGE_COMPLETE(2), DOC_DP_IMAGE_ERROR(4), DOC_DP_WHITEBOARD_ERROR(6), DOC_DP_RELOAD_COMPLETE(7),
        DOC_DP_RELOAD_ERROR(8);
        public static ChangeQuickRedirect changeQuickRedirect;

        int value;

        private DocEvent(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * Created only by addCoverView; null until then, and the attach/detach cover logic checks for
     * that.
     */
    private CoverView coverView;
    /**
     * At most one of the two web views is created at construction; either may later become null
     * through onSetBackgroundBitmap or release.
     */
    private DocWebView systemWebView;
    private X5DocWebView x5WebView;
    private TextView overlayText;
    private DocImageView imageView;
    /**
     * Kept so that a web view created after setDocViewListener still receives the listener.
     */
    private DocViewEventListener eventListener;
    /**
     * Every forward to x5WebView checks this flag as well as null, so clearing it stops X5
     * forwarding even while the X5 view still exists.
     */
    private boolean x5Enabled;// 是否开启x5 由配置是否开启X5和播放模式是否为联网模式决定(若离线模式 回放模式不开启x5)
    /**
     * Null until set; views created while it is null keep their own default scaling.
     */
    private ScaleType scaleType;
    private String backgroundColor;
    /**
     * In NORMAL_MODE live page and animation changes are shown after the delay; in any other mode
     * they are not shown, only recorded.
     */
    private DWLive.DocModeType docModeType = DWLive.DocModeType.NORMAL_MODE;
    private boolean coverEnabled;// 是否启用封面
    /**
     * Latest page-change JSON, from onChangePage or rebuilt from history meta; replayed when the
     * mode returns to NORMAL_MODE.
     */
    private String lastPageChangeJson = null;
    /**
     * Stays 0 until the first changed layout, so web views created before then are given 0 by 0.
     */
    private int parentWidth;// DocView宽
    private int parentHeight;// DocView高
    private boolean scrollable = true;

    /**
     * Each constructor runs initWebViews, so every DocView starts with exactly one web view and
     * the image view.
     */
    public DocView(Context context) {
        super(context);
        initWebViews(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebViews(context);
    }

    public DocView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebViews(context);
    }

    /**
     * 初始化webviews
     *
     * @param context
     */
    private void initWebViews(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1484, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        // The engine flag is read once per construction; changing it later does not swap the web
        // view that was built here.
        x5Enabled = DWLiveEngine.getInstance().isEnableX5();

        if (x5Enabled) {
            addX5WebView();
        } else {
            addWebView();
        }
        // The image view is added after the web view, so it is the later child and is drawn above
        // it. It is not hidden here, because it did not yet exist when the web-view step tried to
        // hide it.
        addImageView();
    }

    public void addCoverView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1488, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Replaces any earlier cover instead of stacking a second one.
        if (coverView != null) {
            removeView(coverView);
        }

        coverView = new CoverView(getContext());
        coverView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        addView(coverView, layoutParams);
        // The cover starts hidden; onDetachedFromWindow shows it when cover is enabled, and
        // hideCoverRunnable hides it again.
        coverView.setVisibility(View.GONE);
    }

    public void addImageView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1485, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Only one image view is ever built, so later calls keep the existing one and its
        // settings.
        if (imageView != null) {
            return;
        }

        DocImageView docImageView = new DocImageView(getContext());
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.addRule(CENTER_IN_PARENT);
        docImageView.setLayoutParams(imageParams);
        // 设置初始缩放类型。
        if (scaleType != null) {
            // FIT_XY maps to FIT_XY and CROP_CENTER to CENTER_CROP; CENTER_INSIDE falls through to
            // FIT_CENTER.
            if (scaleType == ScaleType.FIT_XY) {
                docImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (scaleType == ScaleType.CROP_CENTER) {
                docImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                docImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
        if (backgroundColor != null) {
            // The string must be accepted by Color.parseColor, such as "#FFFFFF" or "white";
            // otherwise parseColor throws.
            docImageView.setBackgroundColor(Color.parseColor(backgroundColor));
        }

        imageView = docImageView;
        addView(docImageView);
        if (overlayText != null) {
            overlayText.bringToFront();
        }
    }

    public void addWebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Hides the image view so the web view about to be added is what shows.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        if (getContext() == null) {
            return;
        }

        // Removes the old instance so repeated calls replace the web view rather than adding
        // another one.
        if (systemWebView != null) {
            removeView(systemWebView);
        }

        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webParams.addRule(CENTER_IN_PARENT);
        // Built with the cached parent size, which is 0 by 0 before the first changed layout;
        // onLayout pushes the real size later through changeParentRect.
        DocWebView docWebView = new DocWebView(getContext(), parentWidth, parentHeight);
        docWebView.setScrollable(scrollable);
        // Cached listener, background, scale type and scroll flag are copied onto the new view, so
        // settings made before it existed still apply.
        if (eventListener != null) {
            docWebView.setDocViewListener(eventListener);
        }

        if (backgroundColor != null) {
            docWebView.setBackgroundColor(backgroundColor);
        }

        if (scaleType != null) {
            docWebView.setScaleType(scaleType);
        }
        docWebView.setLayoutParams(webParams);
        systemWebView = docWebView;
        addView(docWebView);
        if (overlayText != null) {
            overlayText.bringToFront();
        }
    }

    public void addX5WebView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }

        if (getContext() == null) {
            return;
        }

        // Same replacement rule as addWebView: any previous X5 view is removed before the new one
        // is added.
        if (x5WebView != null) {
            removeView(x5WebView);
        }

        LayoutParams webParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        webParams.addRule(CENTER_IN_PARENT);

        X5DocWebView docWebView = new X5DocWebView(getContext(), parentWidth, parentHeight);
        docWebView.setLayoutParams(webParams);
        docWebView.setScrollable(scrollable);
        if (eventListener != null) {
            docWebView.setDocViewListener(eventListener);
        }

        if (backgroundColor != null) {
            docWebView.setBackgroundColor(backgroundColor);
        }

        if (scaleType != null) {
            docWebView.setScaleType(scaleType);
        }

        x5WebView = docWebView;
        addView(docWebView);
        if (overlayText != null) {
            overlayText.bringToFront();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onAttachedToWindow();
        // Cancels any pending hide before posting a new one, so repeated attaches leave only one
        // hide scheduled, 1000 ms after the latest attach.
        if (coverEnabled) {
            removeCallbacks(hideCoverRunnable);
            postDelayed(hideCoverRunnable, 1000);
        }
    }

    private final Runnable hideCoverRunnable = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1514, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (coverView != null) {
                // Reads the cover through getCoverImage, which returns the same coverView field
                // checked on the line above.
                getCoverImage().setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onDetachedFromWindow();
        // Showing the cover on detach means that after a later reattach the cover is visible until
        // hideCoverRunnable runs.
        if (coverEnabled) {
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 1483, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        Log.e(TAG, "changed:" + changed);
        // The cached size and the web views' parent rect are refreshed only when the bounds
        // changed; super.onLayout then places the children as a RelativeLayout normally would.
        if (changed) {
            // Size is right minus left: left 0 and right 1080 give width 1080. It is only
            // updated when the layout changed.
            int width = right - left;
            int height = bottom - top;
            parentWidth = width;
            parentHeight = height;
            if (systemWebView != null) {
                // Pushes the new size into whichever web views exist, since they were built with
                // the size cached at creation time.
                systemWebView.changeParentRect(width, height);
            }
            if (x5WebView != null) {
                x5WebView.changeParentRect(width, height);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1513, new Class[]{int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public DocImageView getImageView() {
        return imageView;
    }

    public void webViewReload() {
    }

    @Deprecated
    public void recover() {
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
    }

    @Override
    public void onException(DWLiveException e) {
    }

    /**
     * Prefers the X5 view and falls back to the system view; it returns null when both were
     * removed or released.
     */
    public View getWebView() {
        if (x5WebView != null) {
            return x5WebView;
        }
        return systemWebView;
    }

    public DocWebView getSystemWebView() {
        return systemWebView;
    }

    public X5DocWebView getX5DocWebView() {
        return x5WebView;
    }

    @Override
    public void onLoadUrl(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1489, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The URL is loaded only into views that exist and only when it is non-empty.
        loadFramework(url);
    }

    @Override
    public void onShowDrawPath() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1492, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Forwards to the image view with false; the web views are not involved.
        if (imageView != null) {
            imageView.showDrawPath(false);
        }
    }

    @Override
    public void onAddDrawPath(String addPathStr) {
        if (PatchProxy.proxy(new Object[]{addPathStr}, this, changeQuickRedirect, false, 1491, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Parses the path JSON before handing it to the image view; malformed JSON is logged and
        // the path dropped.
        try {
            JSONObject addPathJson = new JSONObject(addPathStr);
            imageView.addDrawPath(addPathJson);
        } catch (JSONException e) {
            ELog.e(TAG, "onAddDrawPath error");
        }
    }

    @Override
    public void onSetBackgroundBitmap(PageInfo pageInfo, boolean filenameEndWithPdf, String url) {
        if (PatchProxy.proxy(new Object[]{pageInfo, new Byte(filenameEndWithPdf ? (byte) 1 : (byte) 0), url}, this, changeQuickRedirect, false, 1490, new Class[]{PageInfo.class, boolean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Switches from web rendering to image rendering. The removal is posted to the UI queue,
        // so the field stays non-null, and keeps receiving forwards, until the runnable runs.
        if (x5WebView != null) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1515, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    removeView(x5WebView);
                    x5WebView = null;
                }
            });
        }

        if (systemWebView != null) {
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1516, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    removeView(systemWebView);
                    systemWebView = null;
                }
            });
        }

        if (imageView != null) {
            // Only the visibility change is posted; the bitmap below is set immediately, even
            // while the image view is still hidden.
            if (imageView.getVisibility() == View.GONE || imageView.getVisibility() == View.INVISIBLE) {
                post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1517, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        imageView.setVisibility(View.VISIBLE);
                    }
                });
            }
            imageView.setBackgroundBitmap(pageInfo, filenameEndWithPdf, url);
        }
    }

    @Override
    public void onResetWebView() {
    }

    @Override
    public void onClearDrawInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1500, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        clearDrawInfo();
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1501, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        release();
    }

    @Override
    public void onSetDocScaleType(ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1502, new Class[]{ScaleType.class}, Void.TYPE).isSupported) {
            return;
        }

        setDocScaleType(scaleType);
    }

    @Override
    public void onChangeDocModeType(DWLive.DocModeType docModeType) {
        if (PatchProxy.proxy(new Object[]{docModeType}, this, changeQuickRedirect, false, 1503, new Class[]{DWLive.DocModeType.class}, Void.TYPE).isSupported) {
            return;
        }

        // 若切换一样的模式
        if (DocView.this.docModeType == docModeType) {
            return;
        }

        DocView.this.docModeType = docModeType;
        // 切换为返回自由文档模式
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            // 判断是否有存储焦点
            if (TextUtils.isEmpty(lastPageChangeJson)) {
                return;
            }
            // Replays the stored page so the document jumps back to the latest page change, which
            // may have been recorded while another mode was active.
            if (systemWebView != null) {
                systemWebView.changePage(lastPageChangeJson);
            }
            if (x5WebView != null && x5Enabled) {
                x5WebView.changePage(lastPageChangeJson);
            }
        }
    }

    @Override
    public void onChangeDocBackgroundColor(String docBackgroundColor) {
        if (PatchProxy.proxy(new Object[]{docBackgroundColor}, this, changeQuickRedirect, false, 1504, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Unlike changeBackgroundColor, this leaves the cached colour and the image view alone, so
        // a web view created later starts without this colour.
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(docBackgroundColor);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.setBackgroundColor(docBackgroundColor);
        }
    }

    @Override
    public void onDocReload() {
    }

    @Override
    public void onReplayDocReload() {
    }

    @Override
    public void onAnimationChange(DWPlayScene playScene, final String animationChangeStr) {
        if (PatchProxy.proxy(new Object[]{playScene, animationChangeStr}, this, changeQuickRedirect, false, 1498, new Class[]{DWPlayScene.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Replay changes go to the views at once, with no delay and no mode check.
        if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.animationChange(animationChangeStr);
            }
            if (x5WebView != null && x5Enabled) {
                x5WebView.animationChange(animationChangeStr);
            }
            return;
        }
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            // The delay is 1300 ms when getDelayTime() is 0 and 3000 ms otherwise, e.g. 5 gives
            // 3000 ms. The runnable reads the view fields when it runs, so a view removed in
            // between is skipped.
            this.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1519, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (systemWebView != null) {
                        systemWebView.animationChange(animationChangeStr);
                    }
                    if (x5WebView != null && x5Enabled) {
                        x5WebView.animationChange(animationChangeStr);
                    }
                }
            }, DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
        }
    }

    @Override
    public void onCacheAndDraw(DWPlayScene playScene, final String cacheAndDrawStr) {
        if (PatchProxy.proxy(new Object[]{playScene, cacheAndDrawStr}, this, changeQuickRedirect, false, 1499, new Class[]{DWPlayScene.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Live draw data is delayed like page changes but regardless of document mode; replay data
        // is only cached through cacheHistoryDraws, and any other scene is ignored.
        if (playScene == DWPlayScene.LIVE) {
            this.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1520, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (systemWebView != null) {
                        systemWebView.cacheAndDraw(cacheAndDrawStr);
                    }
                    if (x5WebView != null && x5Enabled) {
                        x5WebView.cacheAndDraw(cacheAndDrawStr);
                    }
                }
            }, DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);

        } else if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.cacheHistoryDraws(cacheAndDrawStr);
            }
            if (x5WebView != null && x5Enabled) {
                x5WebView.cacheHistoryDraws(cacheAndDrawStr);
            }
        }
    }

    @Override
    public void onLoadHistoryDraw(String historyDrawStr) {
        if (PatchProxy.proxy(new Object[]{historyDrawStr}, this, changeQuickRedirect, false, 1495, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // History draw data is drawn immediately into both views, with no scene check and no
        // delay.
        if (systemWebView != null) {
            systemWebView.cacheAndDraw(historyDrawStr);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.cacheAndDraw(historyDrawStr);
        }
    }

    @Override
    public void onLoadHistoryMeta(final String historyMetaStr) {
        if (PatchProxy.proxy(new Object[]{historyMetaStr}, this, changeQuickRedirect, false, 1494, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Rebuilds the last entry of the history "pageChange" list into the same page_change shape
        // that onChangePage stores, so a later return to NORMAL_MODE can replay it.
        JSONObject lastPageChangeObj = null;
        // An empty or null string returns here, before showHistoryDocData, so no history meta
        // reaches the web views.
        if (TextUtils.isEmpty(historyMetaStr))
            return;
        try {
            JSONObject historyMetaObj = new JSONObject(historyMetaStr);
            // The "pageChange" value is read as text and parsed as a JSON array; an empty array
            // leaves the rebuilt object null.
            JSONArray pageChangeArray = new JSONArray(historyMetaObj.getString("pageChange"));
            if (pageChangeArray.length() > 0) {
                // The last element is taken as the latest; with 3 entries it reads index 2.
                JSONObject latestPageChangeObj = (JSONObject) pageChangeArray.get(pageChangeArray.length() - 1);
                lastPageChangeObj = new JSONObject();
                lastPageChangeObj.put("action", "page_change");
                JSONObject valueChangeObj = new JSONObject();
                // Keys are renamed for the page_change value: docId becomes docid, docName
                // fileName and pageNum page.
                valueChangeObj.put("docid", latestPageChangeObj.getString("docId"));
                valueChangeObj.put("fileName", latestPageChangeObj.getString("docName"));
                valueChangeObj.put("height", latestPageChangeObj.getInt("height"));
                valueChangeObj.put("mode", latestPageChangeObj.getInt("mode"));
                valueChangeObj.put("page", latestPageChangeObj.getInt("pageNum"));
                valueChangeObj.put("pageTitle", latestPageChangeObj.getString("pageTitle"));
                // "sign" is copied only when present; every other key read here is required.
                if (latestPageChangeObj.has("sign")) {
                    valueChangeObj.put("sign", latestPageChangeObj.getInt("sign"));
                }
                String totalPageStr = latestPageChangeObj.getString("docTotalPage");
                // An empty docTotalPage gives 0; "12" gives 12.
                valueChangeObj.put("totalPage", TextUtils.isEmpty(totalPageStr) ? 0 : Integer.parseInt(totalPageStr));
                valueChangeObj.put("url", latestPageChangeObj.getString("url"));
                valueChangeObj.put("useSDK", latestPageChangeObj.getBoolean("useSDK"));
                valueChangeObj.put("width", latestPageChangeObj.getInt("width"));
                lastPageChangeObj.put("value", valueChangeObj);
            }
        } catch (Exception e) {
            ELog.e(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
        }
        if (lastPageChangeObj != null) {
            lastPageChangeJson = lastPageChangeObj.toString();
        }
        showHistoryDocData(historyMetaStr);
    }

    @Override
    public boolean onFreeChangePage(String docidStr, int pageIndex, RoomDocInfo roomDocInfo) {
        // When the proxy handles the call, its boolean result is returned in place of this
        // method's own.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{docidStr, new Integer(pageIndex), roomDocInfo}, this, changeQuickRedirect, false, 1497, new Class[]{String.class, int.class, RoomDocInfo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Free page turning is refused in NORMAL_MODE, where pages follow the live page changes.
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            ELog.e(TAG, "onFreeChangePage DocModeType is not free mode!");
            return false;
        }
        if (roomDocInfo == null)
            return false;
        if (roomDocInfo.getPages() == null)
            return false;

        // pageIndex is used both to pick the page and as the "page" value; a null page returns
        // false.
        RoomDocInfo.Page page = (RoomDocInfo.Page) roomDocInfo.getPages().get(pageIndex);
        if (page == null)
            return false;

        JSONObject freeChangePage = null;
        try {
            JSONObject valueJson = new JSONObject();
            valueJson.put("docid", docidStr);
            valueJson.put("fileName", roomDocInfo.getDocName());
            valueJson.put("page", pageIndex);
            valueJson.put("url", ((RoomDocInfo.Page) roomDocInfo.getPages().get(pageIndex)).getSrc());
            valueJson.put("useSDK", false);
            valueJson.put("sign", roomDocInfo.getSign());

            freeChangePage = new JSONObject();
            freeChangePage.put("action", "page_change");
            freeChangePage.put("value", valueJson);
        } catch (JSONException e) {
            ELog.e(TAG, String.format("onFreeChangePage:%s", e.toString()));
        }

        // The system view takes precedence: when it exists only it gets the page and true is
        // returned. X5 is tried only when there is no system view.
        if (systemWebView != null && freeChangePage != null) {
            systemWebView.changePage(freeChangePage.toString());
            return true;
        }
        if (x5WebView != null && x5Enabled && freeChangePage != null) {
            x5WebView.changePage(freeChangePage.toString());
            return true;
        }
        return false;
    }

    @Override
    public void onChangePage(DWPlayScene playScene, final String changePageStr) {
        if (PatchProxy.proxy(new Object[]{playScene, changePageStr}, this, changeQuickRedirect, false, 1496, new Class[]{DWPlayScene.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Stored before the scene and mode checks, so a live change that is not shown in free mode
        // still becomes the page restored on return to NORMAL_MODE.
        lastPageChangeJson = changePageStr;
        if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.changePage(changePageStr);
            }
            if (x5WebView != null && x5Enabled) {
                x5WebView.changePage(changePageStr);
            }
            return;
        }

        // Live changes outside NORMAL_MODE stop here: stored above but not forwarded.
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            this.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1518, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }

                    if (systemWebView != null) {
                        systemWebView.changePage(changePageStr);
                    }
                    if (x5WebView != null && x5Enabled) {
                        x5WebView.changePage(changePageStr);
                    }
                }
            }, DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
        }
    }

    @Override
    public void onDocReloadAndRecover() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1493, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Only logs whether the active kind of web view exists, then calls webViewReload.
        if (x5Enabled) {
            ELog.d(TAG, "docReload x5DocWebView = null ? " + (x5WebView == null));
        } else {
            ELog.d(TAG, "docReload mWebView = null ? " + (systemWebView == null));
        }
        webViewReload();
    }

    public void setScrollable(boolean scrollable) {
        if (PatchProxy.proxy(new Object[]{new Byte(scrollable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1509, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cached so a web view created later gets the same scroll flag.
        this.scrollable = scrollable;
        if (systemWebView != null) {
            systemWebView.setScrollable(scrollable);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.setScrollable(scrollable);
        }
    }

    public void docLoadingReset() {
    }

    /**
     * 清除画笔信息
     */
    public void clearDrawInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1512, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Clears drawings in the image view and in both web views, so pen data shown by either
        // rendering path is cleared.
        if (imageView != null) {
            imageView.clearDrawInfo();
        }
        if (systemWebView != null) {
            systemWebView.clearDrawInfo();
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.clearDrawInfo();
        }
    }

    /**
     * 释放所有资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1507, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ELog.e(TAG, "release");
        if (imageView != null) {
            imageView.release();
        }

        // The system view is held as an android.webkit.WebView for the teardown calls below.
        android.webkit.WebView mWebView = systemWebView;
        if (mWebView != null) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Switches to a software layer on KitKat and later before the view is torn
                    // down.
                    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // Removes every child of this DocView, including the image view and cover, but
                // only on this branch, that is, when a system web view exists.
                this.removeAllViews();
                mWebView.stopLoading();
                mWebView.removeAllViews();
                mWebView.setWebChromeClient(null);
                mWebView.clearCache(true);
                mWebView.clearHistory();
                mWebView.clearView();
                mWebView.freeMemory();
                mWebView.destroy();
                // The field is nulled only after every teardown step succeeds; an exception is
                // logged and leaves it set.
                systemWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }
        WebView x5View = x5WebView;
        // X5 teardown runs only while x5Enabled is true, and the X5 view is not removed from this
        // layout here.
        if (x5View != null && x5Enabled) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    x5View.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                x5View.stopLoading();
                x5View.removeAllViews();
                x5View.setWebChromeClient(null);
                x5View.clearCache(true);
                x5View.destroy();
                x5WebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }
    }

    public void changeBackgroundColor(String backgroundColor) {
        if (PatchProxy.proxy(new Object[]{backgroundColor}, this, changeQuickRedirect, false, 1510, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cached so views created later get the colour. The image view goes through
        // Color.parseColor, which needs a parseable string and throws after the web views have
        // already been updated.
        this.backgroundColor = backgroundColor;
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(backgroundColor);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.setBackgroundColor(backgroundColor);
        }
        if (imageView != null) {
            imageView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    /**
     * 设置文档缩放方式。
     *
     * @param scaleType 文档缩放类型
     */
    public void setDocScaleType(ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1511, new Class[]{ScaleType.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cached for views created later. For the image view, CENTER_INSIDE or null maps to
        // FIT_CENTER.
        this.scaleType = scaleType;
        if (systemWebView != null) {
            systemWebView.setScaleType(scaleType);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.setScaleType(scaleType);
        }
        if (imageView != null) {
            if (scaleType == ScaleType.FIT_XY) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (scaleType == ScaleType.CROP_CENTER) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * 文档是否适应屏幕宽度。
     */
    public boolean isDocFitWidth() {
        // Returns true whatever setDocFitWidth was given.
        return true;
    }

    /**
     * 设置文档是否适应屏幕。
     */
    public void setDocFitWidth(boolean docFitWidth) {

    }

    /**
     * 设置文档事件监听器。
     *
     * @param eventListener 文档事件监听器
     */
    public void setDocViewListener(DocViewEventListener eventListener) {
        if (PatchProxy.proxy(new Object[]{eventListener}, this, changeQuickRedirect, false, 1508, new Class[]{DocViewEventListener.class}, Void.TYPE).isSupported) {
            return;
        }

        // Cached so web views created later also get the listener.
        this.eventListener = eventListener;
        if (systemWebView != null) {
            systemWebView.setDocViewListener(eventListener);
        }
        if (x5WebView != null && x5Enabled) {
            x5WebView.setDocViewListener(eventListener);
        }
    }

    /**
     * 设置离线播放。
     */
    public void setLocalPlayMode() {
        // Only clears the flag: an X5 view built at construction stays in the layout and
        // getWebView still returns it, but forwarded calls and release skip it.
        this.x5Enabled = false;
    }

    /**
     * 设置文档模式类型。
     *
     * @param docModeType 文档模式类型。
     */
    public void setDocModeType(DWLive.DocModeType docModeType) {
        // Sets the mode directly, without the same-mode check or the page replay done by
        // onChangeDocModeType.
        this.docModeType = docModeType;
    }

    @Override
    public void showCoverView(String picUrl, int width, int height) {
    }

    /**
     * 封面是否显示
     */
    public void enableCover(boolean enabled) {
        // Read by onAttachedToWindow and onDetachedFromWindow; it has no effect until a cover
        // exists through addCoverView.
        coverEnabled = enabled;
    }

    /**
     * @return CoverView
     * @description 获取封面view
     * @method getCoverImage
     */
    public CoverView getCoverImage() {
        return coverView;
    }

    /**
     * Sends the raw history meta string to each existing web view; a null string is only logged.
     */
    private void showHistoryDocData(String historyDocData) {
        if (PatchProxy.proxy(new Object[]{historyDocData}, this, changeQuickRedirect, false, 1506, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (historyDocData != null) {
            ELog.i(TAG, "show history doc data. historyDocData " + Thread.currentThread());
            if (systemWebView != null) {
                systemWebView.setHistoryMeta(historyDocData);
            }
            if (x5WebView != null && x5Enabled) {
                x5WebView.setHistoryMeta(historyDocData);
            }
        } else {
            ELog.e(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
        }
    }

    private void loadFramework(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1505, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        ELog.d(TAG, "loadDpFramework mWebView = null ? " + (systemWebView == null));
        // An empty URL is not loaded into either view.
        if (systemWebView != null && !TextUtils.isEmpty(url)) {
            systemWebView.loadDpFramework(url);
        }
        if (x5WebView != null && x5Enabled && !TextUtils.isEmpty(url)) {
            x5WebView.loadDpFramework(url);
        }
    }

    /**
     * Set through setDocViewListener and passed to each web view, which reports the index of a
     * document load failure through it.
     */
    public interface DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int index);
    }

    /**
     * Document scaling modes; for the image view CENTER_INSIDE maps to FIT_CENTER, FIT_XY to
     * FIT_XY and CROP_CENTER to CENTER_CROP.
     */
    public enum ScaleType {
        /**
         * 图片将居中，以短边撑满宽or高，don't change the image’s aspect ratio, and both the length
         * and width of the image will be less than or equal to the corresponding dimension of the
         * view, minus padding.
         */
        CENTER_INSIDE,
        /**
         * 文档将拉伸以填充视图。
         */
        FIT_XY,
        /**
         * 图片将居中，以长边撑满宽or高
         */
        CROP_CENTER;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
