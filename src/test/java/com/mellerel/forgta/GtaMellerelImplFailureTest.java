/*
 * Exercises the login plug-in's failure paths, each after start has set up a fresh game: a guest
 * sign-in refused after the stored password was changed, a mode-2 login whose verify host cannot
 * be reached, and calls that need a session made before any login. Each assertion reads its answer
 * from GOT through next, which also consumes it.
 */
package com.mellerel.forgta;

import static com.mellerel.forgta.PluginTestSupport.GOT;
import static com.mellerel.forgta.PluginTestSupport.LOGIN;
import static com.mellerel.forgta.PluginTestSupport.OTHER;
import static com.mellerel.forgta.PluginTestSupport.api;
import static com.mellerel.forgta.PluginTestSupport.app;
import static com.mellerel.forgta.PluginTestSupport.loginAs;
import static com.mellerel.forgta.PluginTestSupport.next;
import static com.mellerel.forgta.PluginTestSupport.role;
import static com.mellerel.forgta.PluginTestSupport.screen;
import static com.mellerel.forgta.PluginTestSupport.start;
import static com.mellerel.forgta.PluginTestSupport.tap;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.elvano.android.framework.DbUtils;
import com.elvano.sdk.gtarcade.module.base.Account;

import com.mellerel.framework.MelleRelUrlManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The login plug-in's failure branches: a refused sign-in, an unverified token, calls before a login. */
@RunWith(RobolectricTestRunner.class)
public class GtaMellerelImplFailureTest {

    @Before
    public void startGame() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
    }

    @Test
    public void refusedGuestSignInReportsMinus3007AndOnTheLoginScreenMinus3001() throws Exception {
        api().fastLogin(LOGIN);
        next("login 1 ");
        api().logout(role());
        tap(screen("LogoutModel"), "gta_ok");
        next("logout 1 ");
        // Edits the guest account stored locally in the SDK database directly, so the next fast
        // login sends a wrong password.
        DbUtils db = DbUtils.create(app(), "yz_grarcade.db");
        Account guest = db.findFirst(Account.class);
        guest.setPassword("not-the-password");
        db.update(guest);

        api().fastLogin(LOGIN);
        // Fast login fails with -3007; the guest button on the login screen then fails with -3001.
        assertTrue(next("login ").startsWith("login -3007 "));
        api().login(LOGIN);
        tap(screen("LoginModel"), "gta_play_as_guest_no_arrow");
        assertTrue(next("login ").startsWith("login -3001 "));
    }

    @Test
    public void loginMode2WhenTheServerCannotVerifyReportsItsMessage() throws Exception {
        // storeUrls is swapped by reflection for port 9 on the local host, where nothing listens,
        // and is restored in finally because MelleRelUrlManager is a singleton that later tests
        // share.
        Field urls = MelleRelUrlManager.class.getDeclaredField("storeUrls");
        urls.setAccessible(true);
        Object hosts = urls.get(MelleRelUrlManager.getInstance());
        urls.set(MelleRelUrlManager.getInstance(), new String[] {"127.0.0.1:9"});
        try {
            loginAs(true);
            String answer = next("login ");
            // The prefix is 12 characters, so the length check requires a message after the code.
            assertTrue(answer, answer.startsWith("login -3001 ") && answer.length() > 12);
        } finally {
            urls.set(MelleRelUrlManager.getInstance(), hosts);
        }
    }

    @Test
    public void callsThatNeedALoginDoNothingBeforeIt() throws Exception {
        ShadowLooper.idleMainLooper();
        // Drains the started-activity queue, so the null check below sees only what the later
        // calls start.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens started by init
        }
        api().logout(role());
        api().callOtherFunction("accountLink", "1", OTHER);
        api().enterCustomerService(role());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // No listener was called either: logout, accountLink and customer service all return
        // without a word before a login.
        assertTrue(GOT.toString(), GOT.isEmpty());
    }
}
