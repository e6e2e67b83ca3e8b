/*
 * Robolectric tests drive the launcher and game activities and inspect the framework WebView
 * through shadows. launch runs EltatorH5InitActivity until it finishes and returns the intent it
 * started; openGame builds H5GameActivity from that intent, or from none, and pulls out the
 * H5X5Webview and its WebView for later checks. One test changes the shared static channel id and
 * restores it afterwards.
 */
package com.eltator.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltator.gamesdk.activity.TwWebReActivity;
import com.eltator.gamesdk.net.service.BaseService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.mobile.activity.EltatorH5InitActivity;
import com.eltator.mobile.activity.H5GameActivity;
import com.eltator.mobile.webview.H5X5Webview;
import com.eltator.mobile.webview.js.WebJs;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H5GameTest {

    /**
     * Tests treat this directory's existence as the sign that the X5 startup path ran.
     */
    private final File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "webview_cache");
    private H5GameActivity game;
    private H5X5Webview x5;
    private WebView web;

    /** Starts the launcher and waits a bounded time for it to start the game screen. */
    private Intent launch() throws InterruptedException {
        EltatorH5InitActivity init = Robolectric.buildActivity(EltatorH5InitActivity.class).setup().get();
        // Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each round so
        // posted work runs; if the launcher never finishes, the loop just ends and the checks
        // below decide.
        for (int i = 0; i < 200 && !init.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent started = shadowOf(init).getNextStartedActivity();
        assertEquals(H5GameActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private void openGame(Intent intent) {
        game = Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
        // The webview is the content frame's first child because H5GameActivity passes it straight
        // to setContentView.
        x5 = (H5X5Webview) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        // The cast expects getView to give a framework WebView, which the shadow calls below need.
        web = (WebView) x5.getView();
    }

    private WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    @Test
    public void startReadiesX5AndOpensTheGamePage() throws Exception {
        openGame(launch());
        // With the default channel "1" the X5 branch is expected, so this holds only if the
        // manifest selects x5 or x5cache.
        assertTrue(cache.isDirectory());
        // The test expects the manifest's relative game_url to be prefixed with
        // BaseService.INGAME.
        String url = BaseService.INGAME + "game/index.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Simulating the page finish must reach onLoadFinish and close the dialog.
        client().onPageFinished(web, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void otherChannelStartsTheGameWithoutX5() throws Exception {
        // Another channel forces the launcher's non-X5 branch; the finally restores "1" so later
        // tests see the default.
        TwBaseInfo.gChannelId = "2";
        try {
            launch();
            // No X5 setup means no cache directory, while launch still checks that the game screen
            // started.
            assertFalse(cache.exists());
        } finally {
            TwBaseInfo.gChannelId = "1";
        }
    }

    @Test
    public void webViewCarriesUserAgentAndBridge() {
        openGame(null);
        // Only the suffix is checked, so any text before the SDK tag is accepted.
        assertTrue(x5.getSettings().getUserAgentString().endsWith(" TW_Webview(wzcq)/1.0.1"));
        assertTrue(shadowOf(web).getJavascriptInterface("twAnd") instanceof WebJs);
    }

    @Test
    public void blankPageDoesNotFinishTheGameLoad() {
        openGame(null);
        // A finished blank page must not count as the game load, so the dialog stays open.
        x5.loadBlank();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        client().onPageFinished(web, "about:blank");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Relative paths are resolved against BaseService.INGAME, here giving INGAME plus
        // "a.html".
        x5.loadwebUrl("a.html");
        assertEquals(BaseService.INGAME + "a.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksLoadOrGoToTheirPaymentApp() {
        openGame(null);
        // A link under BaseService.INGAME stays inside the webview.
        client().shouldOverrideUrlLoading(web, BaseService.INGAME + "b");
        assertEquals(BaseService.INGAME + "b", shadowOf(web).getLastLoadedUrl());
        // Another http link leaves the webview's URL unchanged and goes out in an intent carrying
        // that URL.
        client().shouldOverrideUrlLoading(web, "http://localhost/c");
        assertEquals(BaseService.INGAME + "b", shadowOf(web).getLastLoadedUrl());
        assertEquals("http://localhost/c", shadowOf(game).getNextStartedActivity().getDataString());
        // Without Alipay or WeChat installed, a toast reports the missing app and nothing starts.
        client().shouldOverrideUrlLoading(web, "alipays://pay");
        assertEquals("您尚未安装支付宝", ShadowToast.getTextOfLatestToast());
        client().shouldOverrideUrlLoading(web, "weixin://pay");
        assertEquals("您尚未安装微信", ShadowToast.getTextOfLatestToast());

        // Registering both package names with the shadow PackageManager makes getPackageInfo
        // succeed for them.
        for (String app : new String[] {"com.eg.android.AlipayGphone", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(game.getPackageManager()).installPackage(info);
        }
        // Alipay links go straight out as ACTION_VIEW intents.
        client().shouldOverrideUrlLoading(web, "alipays://pay");
        Intent alipay = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://pay", alipay.getDataString());
        client().shouldOverrideUrlLoading(web, "weixin://pay");
        Intent pay = shadowOf(game).getNextStartedActivity();
        assertEquals(TwWebReActivity.class.getName(), pay.getComponent().getClassName());
        TwWebReActivity re = Robolectric.buildActivity(TwWebReActivity.class, pay).setup().get();
        Intent weixin = shadowOf(re).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://pay", weixin.getDataString());
        // The relay finishes right after forwarding.
        assertTrue(re.isFinishing());
    }

    @Test
    public void sslErrorCancelsTheRequest() {
        openGame(null);
        // A one-element array lets the anonymous handler set a flag the test can read.
        boolean[] cancelled = {false};
        // The SslError is null, so this passes only if the client cancels without reading it.
        client().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
}
