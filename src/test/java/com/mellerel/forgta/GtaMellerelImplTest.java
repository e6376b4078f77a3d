package com.mellerel.forgta;

import static com.mellerel.forgta.PluginTestSupport.LOGIN;
import static com.mellerel.forgta.PluginTestSupport.api;
import static com.mellerel.forgta.PluginTestSupport.app;
import static com.mellerel.forgta.PluginTestSupport.next;
import static com.mellerel.forgta.PluginTestSupport.screen;
import static com.mellerel.forgta.PluginTestSupport.start;
import static com.mellerel.forgta.PluginTestSupport.tap;
import static com.mellerel.forgta.PluginTestSupport.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.android.vending.billing.PlayStoreBillingStandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GtaMellerelImplTest {

    @Test
    public void loginShowsTheLoginScreenAndGivesTheAccountsToken() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
        String name = "player" + System.nanoTime() + "@example.com";
        StandInServer.addAccount(name, "secret1");
        api().login(LOGIN);
        tap(screen("LoginModel"), "gta_login_with_gtacade");
        tap(screen("GtarcadeLoginModel"), "gta_login", name, "secret1");
        JSONObject user = verify(next("login 1 ").substring(8));
        assertEquals(1, user.getInt("status"));
        assertEquals(name, user.getString("username"));
        assertFalse(api().isGuest());
    }
}
