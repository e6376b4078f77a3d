/*
 * Tests the SDK's web page screen (WebModel) by driving its WebView through Robolectric's
 * ShadowWebView. Because a shadow WebView never loads anything, loaded() and direct WebViewClient
 * calls stand in for page events, and those events drive the title bar. Pages are opened from a
 * signed-in guest's support call or from links on the login and register forms. Views are found by
 * type, visibility and text, and leftIcons depends on the WebLayout's nesting.
 */
package com.elvano.sdk.gtarcade;

import static com.elvano.sdk.gtarcade.AccountTestSupport.init;
import static com.elvano.sdk.gtarcade.AccountTestSupport.next;
import static com.elvano.sdk.gtarcade.AccountTestSupport.start;
import static com.elvano.sdk.gtarcade.AccountTestSupport.str;
import static com.elvano.sdk.gtarcade.AccountTestSupport.tap;
import static com.elvano.sdk.gtarcade.AccountTestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.web.WebLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String PAGE = "https://sdk.platform.example/page/";

    private static WebView webView(Activity a) {
        for (View v : views(a)) {
            if (v instanceof WebView) {
                return (WebView) v;
            }
        }
        throw new AssertionError("no WebView");
    }

    /** The title bar's left icons: back, then close. */
    private static ViewGroup leftIcons(Activity a) {
        for (View v : views(a)) {
            if (v instanceof WebLayout) {
                return (ViewGroup) ((ViewGroup) ((ViewGroup) v).getChildAt(0)).getChildAt(0);
            }
        }
        throw new AssertionError("no WebLayout");
    }

    /**
     * Matches only shown views, so hidden views with the same text are skipped.
     */
    private static TextView text(Activity a, String text) {
        for (View v : views(a)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * Searches the dialog's own decor view, because dialog buttons are not in the activity's
     * views.
     */
    private static void click(Dialog d, String name) {
        for (View v : views(d.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && str(name).equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no view " + name);
    }

    /** The WebView records the visit of its last URL and reports the load, as a real one would. */
    private static void loaded(WebView wv) {
        String url = shadowOf(wv).getLastLoadedUrl();
        // History is pushed before the client callbacks, so the screen sees a page it can go back
        // from when it updates the title bar.
        shadowOf(wv).pushEntryToHistory(url);
        shadowOf(wv).getWebViewClient().onPageStarted(wv, url, null);
        shadowOf(wv).getWebViewClient().onPageFinished(wv, url);
    }

    private static SdkActivity guestThenSupport() throws Exception {
        Activity game = AccountTestSupport.guest();
        SdkManager.getInstance().support(game);
        return next("WebModel");
    }

    @Test
    public void supportPageHasTitleBarBackAndConfirmedClose() throws Exception {
        SdkActivity web = guestThenSupport();
        WebView wv = webView(web);
        ShadowWebView shadow = shadowOf(wv);
        String url = shadow.getLastLoadedUrl();
        String support = SdkConfig.getInstance().getSupportConfig().getValue();
        // The support URL gets a query starting with sequence and carries the stored sessionId.
        assertTrue(url, url.startsWith(support + "?sequence="));
        assertTrue(url, url.contains("sessionId=" + PreferenceTools.getString(web, "sessionId")));

        loaded(wv);
        text(web, str("gta_gtarcade"));
        ViewGroup left = leftIcons(web);
        // On the first page only the close icon shows. Back is hidden because there is no history
        // yet.
        assertFalse(left.getChildAt(0).isShown());
        assertTrue(left.getChildAt(1).isShown());

        // a page that sets its own title bar through extend_params
        String title = "{\"title\":\"Help\",\"leftButton\":{\"style\":-1,\"needConfirm\":true,\"closeTitle\":\"Leave?\","
                + "\"closeMessage\":\"Sure?\"},\"rightButton\":{\"style\":2,\"text\":\"More\",\"action\":\"" + PAGE + "more\"}}";
        wv.loadUrl(PAGE + "help?extend_params="
                + URLEncoder.encode(Base64.encodeToString(title.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"));
        loaded(wv);
        text(web, "Help");
        // After a second page, the back icon shows.
        assertTrue(left.getChildAt(0).isShown());
        TextView more = text(web, "More");
        ((View) more.getParent()).performClick();
        assertEquals(PAGE + "more", shadow.getLastLoadedUrl());

        // With history present, back goes back in the WebView and leaves the screen open.
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        // needConfirm in the page's leftButton makes close ask first.
        left.getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm, "gta_cancel");
        assertFalse(confirm.isShowing());
        assertFalse(web.isFinishing());
        left.getChildAt(1).performClick();
        click(confirm, "gta_ok");
        assertTrue(web.isFinishing());
        // Replays the first page's events. A page without extend_params must hide the right button
        // that the help page set.
        shadow.getWebViewClient().onPageStarted(wv, url, null); // the WebView back on the first page: no right button
        shadow.getWebViewClient().onPageFinished(wv, url);
        assertFalse(more.isShown());
    }

    @Test
    public void failedLoadRefreshesAndCloseWinFinishes() throws Exception {
        SdkActivity web = guestThenSupport();
        WebView wv = webView(web);
        // A load error shows the network error text in place of the page.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "offline", PAGE + "gone");
        TextView error = text(web, str("gta_network_error"));
        // Clicking the error text reloads the URL that failed.
        error.performClick();
        assertEquals(PAGE + "gone", shadowOf(wv).getLastLoadedUrl());

        // The closeWin URL is handled by the screen (true means the WebView won't load it) and
        // closes it.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, PAGE + "closeWin"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void forgotPasswordAndContractOpenTheirPages() throws Exception {
        Activity game = start();
        init(game, StandInServer.APP_ID);
        SdkManager.getInstance().login(game, new AccountTestSupport.Login());
        tap(next("LoginModel"), "gta_login_with_gtacade");
        SdkActivity login = next("GtarcadeLoginModel");
        tap(login, "gta_forgot_password");
        assertEquals(SdkConfig.getInstance().getForgetPswConfig().getValue(),
                shadowOf(webView(next("WebModel"))).getLastLoadedUrl());

        // The login form is still reachable after the forgot-password page has opened, so its
        // sign-up button can be tapped.
        tap(login, "gta_sign_up");
        tap(next("RegisterModel"), "gta_agree_to_use");
        assertEquals(SdkConfig.getInstance().getRegisterProtocalConfig().getValue(),
                shadowOf(webView(next("WebModel"))).getLastLoadedUrl());
    }
}
