/*
 * A Tencent X5 WebView that loads game pages built as BaseService.INGAME plus a path and routes
 * every link itself. Links with the same scheme and authority as INGAME stay in this view, Alipay
 * links open the Alipay app, links containing "weixin" open TwWebReActivity, and any other link
 * goes to an external ACTION_VIEW intent. Both constructors store the context, configure settings,
 * the "twAnd" JavaScript bridge and the clients, then extend the user agent. setCallback must be
 * called before a non-blank page finishes loading, because onPageFinished calls the callback
 * directly.
 */
package com.eltator.mobile.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.webview.inter.IWebview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;
import com.eltator.mobile.webview.js.WebJs;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

public class H5X5Webview extends WebView implements IWebview {

    private TwLoadingDialog twLoadingDialog;

    private int cnt;
    /**
     * Resource URL that onLoadResource watches for.
     */
    private String mBasicUrl;
    /**
     * Set to 1 when mBasicUrl is loaded as a resource and reset to 0 on the next resource load.
     */
    private int mWebCnt;

    private WebViewLoadProcess mH5WebviewLoadCallback;

    /**
     * Holds each URL intercepted by shouldOverrideUrlLoading except WeiXinH5 payment pages; it is
     * only ever appended to.
     */
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    private Context mContext;

    public H5X5Webview(Context context) {
        super(context);
        Log.i("eltator", "x5 webview");
        // mContext must be assigned before initwebview and setUa, which both read it; initwebview
        // casts it to Activity, so a non-Activity context throws ClassCastException.
        mContext = context;

        initwebview();
        setUa();
    }

    public H5X5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("eltator", "x5 webview");
        mContext = context;

        initwebview();
        setUa();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private H5X5Webview initwebview() {

        // Lets media start without a user tap; the setting is only applied from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        this.getSettings().setDomStorageEnabled(true);

        this.getSettings().setAllowFileAccess(true);
        this.getSettings().setSupportZoom(true);
        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setAppCacheEnabled(true);// 开启应用缓存支持
        this.getSettings().setDatabaseEnabled(true);// 开启数据库缓存支持
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached.
        this.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        this.getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new WebJs((Activity) mContext), "twAnd");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                Log.i("eltator", "load finish");
                // Skips the callback for the about:blank page loaded by loadBlank, so clearing the
                // view is not reported as a finished load.
                if (!TextUtils.isEmpty(webView.getUrl())
                        && !webView.getUrl().equals("about:blank")) {
                    mH5WebviewLoadCallback.onLoadFinish();
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {

                Log.i("eltator", "arg1 = " + errorCode + " arg2 = " + description + " arg3 = " + failingUrl);
                super.onReceivedError(webview, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webview, WebResourceRequest request, WebResourceResponse respnse) {

                Log.i("eltator", "respnse.getReasonPhrase() = " + respnse.getReasonPhrase());
                super.onReceivedHttpError(webview, request, respnse);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {

                // Every SSL error cancels the load, so pages with certificate problems are never
                // shown.
                handler.cancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (cnt == 0) {
                    cnt++;
                }
                // Example with resources base, a.js, b.css where base equals mBasicUrl: base sets
                // mWebCnt to 1 and reaches super; a.js resets it to 0 and skips super; b.css
                // reaches super.
                if (mWebCnt > 0) {
                    mWebCnt = 0;
                } else {
                    if (url.equals(mBasicUrl)) {
                        mWebCnt++;
                    }
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("/Payment/WeiXinH5")) {
                    loadHistoryUrls.add(url);
                }
                // Branches are checked in order: Alipay first, then any URL without "weixin", then
                // WeChat; an Alipay URL that also contains "weixin" takes the Alipay branch.
                if (parseAlipayScheme(url)) {
                    if (!com.eltator.gamesdk.statistics.util.Util.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
                        Toast.makeText(mContext, "您尚未安装支付宝", Toast.LENGTH_LONG).show();
                    } else {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                } else if (!url.contains("weixin")) {
                    // Only URLs whose scheme and encoded authority (host and port) match INGAME
                    // are loaded in this view; the path is not compared.
                    Uri uri = Uri.parse(url), game = Uri.parse(BaseService.INGAME);
                    if (TextUtils.equals(uri.getScheme(), game.getScheme())
                            && TextUtils.equals(uri.getEncodedAuthority(), game.getEncodedAuthority())) {
                        view.loadUrl(url);
                    } else {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } catch (ActivityNotFoundException e) {
                            // With no app to handle the link, it is only logged and dropped.
                            Log.i("eltator", "no app opens " + url);
                        }
                    }
                } else {
                    if (!com.eltator.gamesdk.statistics.util.Util.isAppInstalled(mContext, "com.tencent.mm")) {
                        Toast.makeText(mContext, "您尚未安装微信", Toast.LENGTH_LONG).show();
                    } else {
                        Intent wxintent = new Intent(mContext, TwWebReActivity.class);
                        wxintent.putExtra("pay_url", url);
                        mContext.startActivity(wxintent);
                    }
                }
                // Returning true stops the view from navigating by itself, so in-view navigation
                // happens only through the explicit loadUrl above.
                return true;
            }
        });
        setWebChromeClient(new WebChromeClient());

        return this;
    }

    /**
     * Returns true when "alipays:" appears anywhere in the URL, not only as its scheme.
     */
    private boolean parseAlipayScheme(String url) {

        boolean retVal = false;

        if (url.contains("alipays:")) {
            retVal = true;
        } else {
            Log.i("pay", "alipay return fasle ");
        }
        return retVal;
    }

    @Override
    public H5X5Webview setBasicUrl(String basicUrl) {
        mBasicUrl = basicUrl;
        return this;

    }

    /**
     * Appends " TW_Webview(wzcq)/" plus versionName, a dot and versionCode; versionName 1.2 with
     * versionCode 5 gives "TW_Webview(wzcq)/1.2.5". If the package lookup fails, define_ua stays
     * empty and the agent is unchanged.
     */
    private void setUa() {
        String ua = getSettings().getUserAgentString();
        String define_ua = "";
        try {
            define_ua = " TW_Webview(wzcq)/" + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName + "." + mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getSettings().setUserAgentString(ua + define_ua);
    }

    @Override
    public void onDestroy() {
        mContext = null;
        mH5WebviewLoadCallback = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setCallback(WebViewLoadProcess callback) {
        mH5WebviewLoadCallback = callback;
    }

    @Override
    public void loadwebUrl(String gameUrl) {
        // gameUrl is concatenated directly onto INGAME, so it must carry any separating slash
        // itself.
        Log.i("eltator", "gameUrl is " + BaseService.INGAME + gameUrl);
        loadUrl(BaseService.INGAME + gameUrl);
    }

    @Override
    public void loadBlank() {
        Log.i("eltator", "gameUrl is loadBlank");
        // onPageFinished filters this page out, so the load callback is not fired for it.
        loadUrl("about:blank");
    }
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }
}
