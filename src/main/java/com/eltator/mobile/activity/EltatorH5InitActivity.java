/*
 * Launches the game screen, first readying the X5 engine when the channel is "1" and the manifest
 * asks for an X5 webview. In that branch onCreate only calls X5Handler.initQbSdk, so the game
 * starts only when something later calls the static startH5GameActivity, which relies on sActivity
 * being set in onCreate.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.mobile.handler.WebviewSelectHandler;
import com.eltator.mobile.webview.X5Handler;

public class EltatorH5InitActivity extends Activity {

    private static Activity sActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivity = this;
        if (TwBaseInfo.gChannelId.equals("1") && (WebviewSelectHandler.isX5Webview(this)
                || WebviewSelectHandler.isX5andCacheWebview(this))) {
            X5Handler.initQbSdk(getApplication());
        } else {
            startH5GameActivity();
        }
    }

    public static void startH5GameActivity() {
        sActivity.startActivity(new Intent(sActivity, H5GameActivity.class));
        // Finishing removes the launcher from the back stack.
        sActivity.finish();
    }
}
