/*
 * Covers the login plug-in's normal jobs as the game reaches them through MelleRelOpenApi: init
 * queries and exit, lifecycle forwarding, the login modes, guest upgrade, logout, customer service
 * and the account-link functions. Each test begins from start, drives the SDK screens with screen
 * and tap, and reads listener answers with next. Tokens are checked by posting them to the server
 * through verify, so the result must name the account that signed in.
 */
package com.mellerel.forgta;

import static com.mellerel.forgta.PluginTestSupport.EXIT;
import static com.mellerel.forgta.PluginTestSupport.LOGIN;
import static com.mellerel.forgta.PluginTestSupport.OTHER;
import static com.mellerel.forgta.PluginTestSupport.UPGRADE;
import static com.mellerel.forgta.PluginTestSupport.api;
import static com.mellerel.forgta.PluginTestSupport.app;
import static com.mellerel.forgta.PluginTestSupport.destroy;
import static com.mellerel.forgta.PluginTestSupport.loginAs;
import static com.mellerel.forgta.PluginTestSupport.next;
import static com.mellerel.forgta.PluginTestSupport.role;
import static com.mellerel.forgta.PluginTestSupport.screen;
import static com.mellerel.forgta.PluginTestSupport.start;
import static com.mellerel.forgta.PluginTestSupport.tap;
import static com.mellerel.forgta.PluginTestSupport.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.facebook.Session;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The login plug-in's jobs as the game calls them through MelleRelOpenApi, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GtaMellerelImplTest {

    @Before
    public void startGame() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
    }

    @Test
    public void initAnswersTheQueriesAndExit() throws Exception {
        // init 1 and the version check 102 were awaited by start()
        assertTrue(api().hasFastLogin());
        assertTrue(api().hasCustomerService());
        assertEquals(115, api().getLogoutType());
        assertFalse(api().isGuest());
        api().exit(EXIT, null);
        // The trailing space shows that the exit result text was empty.
        assertEquals("exit 105 ", next("exit"));
    }

    @Test
    public void lifecycleAndPlatformCallsReachThePlugin() throws Exception {
        // None of the three optional features is offered, yet their calls below must still reach
        // the plug-in and be logged.
        assertFalse(api().hasPlatformCenter() || api().hasForum() || api().hasFloatWindow());
        // Logging is turned on and the log cleared first, so only these calls' entries are
        // collected.
        api().isOpenLog(true);
        ShadowLog.clear();
        api().onStartGame(role());
        api().onResumeGame(role());
        api().onPauseGame(role());
        api().onStopGame(role());
        api().onRestartGame();
        api().onActivityResult(1, Activity.RESULT_OK, new Intent(), role());
        api().onNewIntent(new Intent());
        ActivityController<TalviLinActivity> game = Robolectric.buildActivity(TalviLinActivity.class).setup();
        // The landscape qualifier gives the change a new orientation; the forwarded
        // onConfigurationChanged is looked for in the log below.
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange(); // a rotation, handled by the game activity as its manifest entry says
        api().onSaveInstanceState(new Bundle());
        api().enterPlatformCenter(role());
        api().openForum(role());
        api().openFloatWindow(10, 20, role());
        api().closeFloatWindow();
        ShadowLooper.idleMainLooper();
        api().isOpenLog(false);
        StringBuilder logs = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logs.append(item.tag).append(' ').append(item.msg).append('\n');
        }
        // Every call must have left the manager's entry naming it, in the "tag message" form built
        // above.
        for (String call : ("onStartGame onResumeGame onPauseGame onStopGame onRestartGame onActivityResult onNewIntent "
                + "onConfigurationChanged onSaveInstanceState enterPlatformCenter openForum openFloatWindow closeFloatWindow").split(" ")) {
            assertTrue(call, logs.indexOf("MelleRelPlatformManager " + call + ": 开始调用底层sdk") >= 0);
        }
        // the plug-in's own answers, and nothing thrown on the way
        for (String call : "onResumeGame onPauseGame openForum openFloatWindow closeFloatWindow".split(" ")) {
            // For these five, the plug-in's entry must be the bare method name; the newline
            // appended above anchors the end of the message.
            assertTrue(call, logs.indexOf("GTAMelleRelImpl " + call + "\n") >= 0);
        }
        assertTrue(logs.toString(), logs.indexOf("调用崩溃") < 0);
    }

    @Test
    public void loginGivesATokenOfTheAccount() throws Exception {
        String name = loginAs(false);
        // The answer is "login 1 " followed by the token; the server returns status 1 and the name
        // of the account that logged in.
        JSONObject user = verify(next("login 1 ").substring(8));
        assertEquals(1, user.getInt("status"));
        assertEquals(name, user.getString("username"));
        assertFalse(api().isGuest());
    }

    @Test
    public void tokenCarriesAllOfANonAsciiUserId() throws Exception {
        // the server reads the whole JSON, so it looks for that session instead of refusing the token
        JSONObject answer = verify(MelleRelComImpl.generateTokenEx("{\"account\":\"玩家\",\"token\":\"t\"}"));
        // An exact message match tells a failed session lookup apart from any other refusal of the
        // token.
        assertEquals("no such session token for this account", answer.getString("msg"));
    }

    @Test
    public void loginMode2GivesTheServersAnswer() throws Exception {
        String name = loginAs(true);
        // In mode 2 the result is the server's JSON itself, so it is parsed directly and not
        // verified again.
        JSONObject answer = new JSONObject(next("login 1 ").substring(8));
        assertEquals(name, answer.getString("username"));
        assertFalse(answer.getBoolean("isguest"));
    }

    @Test
    public void fastLoginRegistersAGuestOnceAndMode2VerifiesIt() throws Exception {
        api().fastLogin(LOGIN);
        // Fast login registers a guest and logs it in; mode 2 then returns the same username, so
        // no second guest was made.
        JSONObject guest = verify(next("login 1 ").substring(8));
        assertTrue(guest.getBoolean("isguest"));
        assertTrue(api().isGuest());
        api().fastLoginMode2(LOGIN);
        JSONObject again = new JSONObject(next("login 1 ").substring(8));
        assertEquals(guest.getString("username"), again.getString("username"));
    }

    @Test
    public void upgradeGuestTurnsTheGuestIntoAnAccount() throws Exception {
        api().fastLogin(LOGIN);
        next("login 1 ");
        api().upgradeGuest(UPGRADE);
        tap(screen("UpgradeTipModel"), "gta_gtarcade");
        // nanoTime keeps the name unique across tests that share StandInServer's accounts.
        String name = "upgraded" + System.nanoTime() + "@example.com";
        // The two texts go into the screen's shown fields in the order they appear in the view
        // tree.
        tap(screen("UpgradeAccountModel"), "gta_sign_up", name, "secret1");
        assertEquals("upgrade 1 GuestUpgrade Success", next("upgrade"));
        screen("GuestUpgradeSuccessModel");
    }

    @Test
    public void logoutConfirmsEndsTheSessionAndLoginAsksAgain() throws Exception {
        loginAs(false);
        next("login 1 ");
        api().logout(role());
        tap(screen("LogoutModel"), "gta_ok");
        // The logout line carries the type argument, not a result text, as LOGOUT formats it.
        assertEquals("logout 1 108", next("logout"));
        api().login(LOGIN);
        // After logout, a plain login must show LoginModel again; screen fails by timeout
        // otherwise.
        screen("LoginModel");
    }

    @Test
    public void customerServiceOpensTheSupportPageWithTheRole() throws Exception {
        loginAs(false);
        next("login 1 ");
        api().enterCustomerService(role());
        // The URL comes from the intent of the started web screen; the role name and server name
        // travel in it as query parameters.
        String url = screen("WebModel").getIntent().getStringExtra(Constants.KEY_WEB_URL);
        assertTrue(url, url.startsWith("https://sdk.platform.example/page/support"));
        assertTrue(url, url.contains("role_name=Hero") && url.contains("server_name=Server"));
    }

    @Test
    public void accountLinkLinksAndQueryLinkStatusListsTheLinks() throws Exception {
        api().fastLogin(LOGIN);
        next("login 1 ");
        api().callOtherFunction("accountLink", "x", OTHER);
        // An argument that is not a link type is answered with -3006 at once, with no screen
        // opened.
        assertTrue(next("accountLink ").startsWith("accountLink -3006 error:"));

        api().callOtherFunction("accountLink", "1", OTHER);
        // Type 1 links by sign-up; its result arrives only after the success screen is confirmed
        // and destroyed.
        tap(screen("UpgradeAccountModel"), "gta_sign_up", "linked" + System.nanoTime() + "@example.com", "secret1");
        Activity done = screen("GuestUpgradeSuccessModel");
        tap(done, "gta_ok");
        destroy(done);
        assertEquals("accountLink 1 1", next("accountLink "));

        // Presetting the Facebook session lets type 2 link without a real Facebook sign-in.
        Session.setAccount("fb-42", "Fb User", "fb-token", null, null);
        api().callOtherFunction("accountLink", "2", OTHER);
        tap(screen("UpgradeTipModel"), "gta_link_facebook");
        done = screen("GuestUpgradeSuccessModel");
        tap(done, "gta_ok");
        destroy(done);
        assertEquals("accountLink 1 2", next("accountLink "));

        api().callOtherFunction("queryLinkStatus", "true", OTHER);
        // Both link types made above are listed, comma separated.
        assertEquals("queryLinkStatus 1 1,2", next("queryLinkStatus "));
    }

    @Test
    public void getfbidGivesTheFacebookIdOnlyAfterAFacebookLogin() throws Exception {
        api().callOtherFunction("getfbid", "", OTHER);
        // Before any Facebook login, both the code and the value are -1.
        assertEquals("getfbid -1 -1", next("getfbid "));
        Session.setAccount("fb-7", "Fb Seven", "fb-token7", null, null);
        api().login(LOGIN);
        // Logging in through the Facebook button uses the preset session, after which its id is
        // returned.
        tap(screen("LoginModel"), "gta_facebook");
        next("login 1 ");
        api().callOtherFunction("getfbid", "", OTHER);
        assertEquals("getfbid 1 fb-7", next("getfbid "));
    }
}
