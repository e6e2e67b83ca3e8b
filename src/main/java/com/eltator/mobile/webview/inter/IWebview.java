/*
 * Operations the game webview wrapper offers; setBasicUrl returns an IWebview so calls can be
 * chained.
 */
package com.eltator.mobile.webview.inter;

public interface IWebview {

    IWebview setBasicUrl(String basicUrl);

    void onDestroy();

    void setVisibility(int visibility);

    void setCallback(WebViewLoadProcess callback);

    void loadwebUrl(String gameUrl);

    void loadBlank();

    void setBackgroundResource(int resid);
}
