/*
 * Reads string values from the application's manifest meta-data; the two checks match webview_type
 * against "x5" or "x5cache", so at most one is true.
 */
package com.eltator.mobile.handler;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the manifest's settings (meta-data). */
public class WebviewSelectHandler {

    public static boolean isX5Webview(Context context) {
        return "x5".equals(getMetaData(context, "webview_type"));
    }

    public static boolean isX5andCacheWebview(Context context) {
        return "x5cache".equals(getMetaData(context, "webview_type"));
    }

    /**
     * Yields null when the package lookup fails, the app has no meta-data, or the key is absent.
     */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
