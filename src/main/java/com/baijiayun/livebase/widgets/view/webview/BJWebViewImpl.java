/*
 * Configures the com.tencent.smtt WebView for the app's pages. All three constructors chain to the
 * three-argument one, which runs init: it turns off scrollbar overlay, applies the cache settings
 * and disables remote contents debugging. JavaScript stays off until enableJavaScript is called,
 * which turns it on and registers one bridge object under a given name. BJWebViewClient logs SSL
 * errors before the base class handles them.
 */
package com.baijiayun.livebase.widgets.view.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.livebase.network.alilog.AliYunLogHelper;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BJWebViewImpl extends WebView {

    public BJWebViewImpl(Context context) {
        this(context, null);
    }

    public BJWebViewImpl(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BJWebViewImpl(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollbarOverlay(false);
        enableCache();
        setWebContentsDebuggingEnabled(false);
    }

    /**
     * 打开缓存
     */
    public void enableCache() {
        // LOAD_DEFAULT follows normal HTTP cache rules; DOM storage and the database API let pages
        // keep local data between loads.
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
    }

    /**
     * Scripts can call the bridge object under JSObjectName; JavaScript is enabled in the same
     * call, so the bridge is never registered with scripting off.
     */
    public void enableJavaScript(Object object, String JSObjectName) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(object, JSObjectName);
    }

    public static class BJWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            // Records the failing URL through AliYunLogHelper, then leaves the proceed-or-cancel
            // decision to the base WebViewClient.
            AliYunLogHelper.getInstance().addDebugLog("onReceivedSslError " + sslError.getUrl());
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }
}
