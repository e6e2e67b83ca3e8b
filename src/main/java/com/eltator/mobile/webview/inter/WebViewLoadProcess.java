/*
 * Callback for a finished page load; H5GameActivity uses it to close its dialog.
 */
package com.eltator.mobile.webview.inter;

public interface WebViewLoadProcess {

    void onLoadFinish();
}
