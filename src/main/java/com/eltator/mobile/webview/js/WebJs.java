package com.eltator.mobile.webview.js;

import android.app.Activity;

/** The page's bridge, registered as "twAnd". */
public class WebJs {

    private Activity mActivity;

    public WebJs(Activity activity) {
        mActivity = activity;
    }
}
