/*
 * Starts the X5 browser engine only for channel "1" and only when WebviewSelectHandler picks an X5
 * mode. When the engine's view initialisation finishes, it sets up WebViewCacheUtils and launches
 * the H5 game activity, whether or not the X5 core loaded.
 */
package com.eltator.mobile.webview;

import android.app.Application;
import android.util.Log;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.mobile.activity.EltatorH5InitActivity;
import com.eltator.mobile.handler.WebviewSelectHandler;
import com.tencent.smtt.sdk.QbSdk;

public class X5Handler {

    public static void initQbSdk(final Application application){
        // gChannelId must be non-null here, since equals is called on it.
        if (!TwBaseInfo.gChannelId.equals("1")) {
            return;
        }
        if (WebviewSelectHandler.isX5Webview(application)||
                WebviewSelectHandler.isX5andCacheWebview(application)) {
            Log.i("eltator", "initQbSdk begin");
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean x5CoreLoaded) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.i("eltator", " onViewInitFinished is "
                            + x5CoreLoaded + "  x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核");

                    Log.i("eltator", "使用X5和CACHE结合,初始化");
                    // The cache is initialised on both outcomes, before the game activity starts.
                    WebViewCacheUtils.init(application.getApplicationContext());

                    if (x5CoreLoaded){
                        Log.i("eltator","x5內核初始化成功,打开游戏页面");
                    }else {
                        Log.i("eltator","x5內核初始化不成功, x5内部自动切换到原生webview");
                    }

                    // The game starts even on failure; the log above notes that X5 then falls back
                    // to the system WebView.
                    EltatorH5InitActivity.startH5GameActivity();
                }

                @Override
                public void onCoreInitFinished() {
                    // Only logs; all follow-up work runs in onViewInitFinished.
                    Log.i("eltator","X5 QbSdk onCoreInitFinished");
                }
            };
            // Results arrive only through cb, so the game activity starts from the callback rather
            // than after this call returns.
            QbSdk.initX5Environment(application, cb);
        }
    }
}
