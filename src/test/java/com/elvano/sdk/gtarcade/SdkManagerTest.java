/*
 * Exercises SdkManager's public calls from a game activity: init with its config fallbacks, guest
 * login, login on a stored session through the verify screen, switching accounts, link status and
 * logout. Results arrive through the AccountTestSupport.Login and Result callbacks, which the
 * tests poll. The verify screen goes on only after the main looper is advanced by two seconds.
 * Stored preferences such as sessionId and gtarcade_config are read or rewritten to steer which
 * path the SDK takes.
 */
package com.elvano.sdk.gtarcade;

import static com.elvano.sdk.gtarcade.AccountTestSupport.init;
import static com.elvano.sdk.gtarcade.AccountTestSupport.next;
import static com.elvano.sdk.gtarcade.AccountTestSupport.start;
import static com.elvano.sdk.gtarcade.AccountTestSupport.tap;
import static com.elvano.sdk.gtarcade.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SdkManagerTest {

    /** Records a link status or logout result as text. */
    static class Result implements LinkStatusCallback, LogoutCallback {
        /**
         * Stays null until a callback fires. Each callback overwrites it, so only the latest
         * result is kept.
         */
        String text;

        @Override
        public void onSuccess() {
            text = "ok";
        }

        @Override
        public void onSuccess(String result) {
            text = result;
        }

        @Override
        public void onFailed(int code, String msg) {
            // The code and message are joined with a colon. Code 10 with "unknown session" gives
            // "10:unknown session", and an empty message gives "2:".
            text = code + ":" + msg;
        }
    }

    private static String supportUrl() {
        // Read from the SdkConfig singleton, so it reflects whichever config the last init picked.
        return SdkConfig.getInstance().getSupportConfig().getValue();
    }

    @Test
    public void initTakesServerConfigThenCachedThenBundled() throws Exception {
        Activity game = start();
        init(game, StandInServer.APP_ID);
        assertEquals("https://sdk.platform.example/page/support", supportUrl());
        // The server config is cached under gtarcade_config. It is rewritten here so a later read
        // from the cache can be told apart from a fresh server answer.
        String cached = PreferenceTools.getString(game, "gtarcade_config");
        PreferenceTools.saveString(game, "gtarcade_config", cached.replace("page/support", "page/cached"));

        start();
        init(game, "unknown-app");
        assertEquals("https://sdk.platform.example/page/cached", supportUrl());

        PreferenceTools.clear(game);
        start();
        init(game, "unknown-app");
        // With no cache left, the bundled default is used. It has a different host from the
        // server's config.
        assertEquals("https://sdk.gamehost.example/page/support", supportUrl());
    }

    @Test
    public void guestLoginThenVerifiedLoginThenLogout() throws Exception {
        Activity game = start();
        init(game, StandInServer.APP_ID);
        AccountTestSupport.Login guest = new AccountTestSupport.Login();
        SdkManager.getInstance().guestLogin(game, guest);
        waitUntil(() -> guest.info != null);
        assertEquals(0, guest.info.getAccountType());
        // Consumes the upgrade tip screen, so the next next() call sees the verify screen.
        next("UpgradeTipModel"); // the server asks a guest to upgrade

        AccountTestSupport.Login again = new AccountTestSupport.Login();
        SdkManager.getInstance().login(game, again);
        SdkActivity verify = next("VerifyModel");
        // The verify screen only goes on after time passes. The looper is advanced so the
        // stored-session login can continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> again.info != null);
        // The same uuid shows that the stored guest session was reused, not a new guest made.
        assertEquals(guest.info.getUuid(), again.info.getUuid());
        assertTrue(verify.isFinishing());

        Result logout = new Result();
        SdkManager.getInstance().logout(game, logout);
        tap(next("LogoutModel"), "gta_ok");
        waitUntil(() -> logout.text != null);
        assertEquals("ok", logout.text);
        // Logout clears the stored session.
        assertEquals("", PreferenceTools.getString(game, "sessionId"));
    }

    @Test
    public void switchAccountOnTheVerifyScreenOpensTheLoginScreen() throws Exception {
        Activity game = AccountTestSupport.guest();
        SdkManager.getInstance().login(game, new AccountTestSupport.Login());
        SdkActivity verify = next("VerifyModel");
        tap(verify, "gta_switch_account");
        assertTrue(verify.isFinishing());
        // The login screen opens only after time passes on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        next("LoginModel");
    }

    @Test
    public void unknownSessionAndRefusedRequestsReachTheCaller() throws Exception {
        // a refused guest registration is told to the caller
        Activity game = start();
        init(game, "unknown-app");
        AccountTestSupport.Login refused = new AccountTestSupport.Login();
        SdkManager.getInstance().guestLogin(game, refused);
        waitUntil(() -> refused.failed != null);
        // The refused guest registration reaches the caller's failure callback as code 2 with an
        // empty message.
        assertEquals("2:", refused.failed);

        start();
        init(game, StandInServer.APP_ID);
        Result status = new Result();
        SdkManager.getInstance().queryLinkStatus(game, status);
        waitUntil(() -> status.text != null);
        // Asked before any login in this process, the server reports code 10.
        assertEquals("10:unknown session", status.text);

        // a stored session the server does not know: the login screen replaces the verify screen
        AccountTestSupport.Login guest = new AccountTestSupport.Login();
        SdkManager.getInstance().guestLogin(game, guest);
        waitUntil(() -> guest.info != null);
        // Takes whatever screen the guest login opened, without naming its model.
        next();
        PreferenceTools.saveString(game, "sessionId", "gone");
        SdkManager.getInstance().login(game, new AccountTestSupport.Login());
        next("VerifyModel");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits until the verify screen's rejected session has queued a new activity, then checks
        // that it is the login screen.
        waitUntil(() -> shadowOf(AccountTestSupport.app()).peekNextStartedActivity() != null);
        next("LoginModel");
    }
}
