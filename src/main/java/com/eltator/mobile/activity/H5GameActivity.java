/*
 * Shows the game page: an H5X5Webview fills the screen, the activity registers as its load
 * callback, a loading dialog opens and the manifest's game_url is loaded; onLoadFinish closes the
 * dialog.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.handler.WebviewSelectHandler;
import com.eltator.mobile.webview.H5X5Webview;
import com.eltator.mobile.webview.inter.WebViewLoadProcess;

public class H5GameActivity extends Activity implements WebViewLoadProcess {

    private H5X5Webview mWebview;
    private TwLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebview = new H5X5Webview(this);
        setContentView(mWebview);
        mWebview.setCallback(this);
        mLoadingDialog = new TwLoadingDialog(this);
        mLoadingDialog.show();
        // The dialog exists before loading starts, so an early onLoadFinish can still dismiss it;
        // a missing game_url comes through as null.
        mWebview.loadwebUrl(WebviewSelectHandler.getMetaData(this, "game_url"));
    }

    @Override
    public void onLoadFinish() {
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        mWebview.onDestroy();
        super.onDestroy();
    }
}
