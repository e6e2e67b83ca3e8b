/*
 * Ensures a webview_cache directory exists in the app cache dir; an existing one is left as is.
 */
package com.eltator.mobile.webview;

import android.content.Context;

import java.io.File;

public class WebViewCacheUtils {

    public static void init(Context context) {
        new File(context.getCacheDir(), "webview_cache").mkdirs();
    }
}
