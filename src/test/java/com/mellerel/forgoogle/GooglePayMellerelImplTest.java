/*
 * Drives the pay plug-in end to end. Each test calls start with a PlayStoreBillingStandIn, calls
 * MelleRelOpenApi.pay and works the purchase screen that pay launched. It then checks the answers
 * collected in GOT, the orders held by StandInServer, the store's owned purchases and the
 * SharedPreferences resend queue. Delivery and consume run off the test thread, so their outcome
 * is polled with waitUntil rather than asserted at once. The queue lives in app preferences and
 * outlasts a test, so it is emptied after each one.
 */
package com.mellerel.forgoogle;

import static com.mellerel.forgta.PluginTestSupport.GOT;
import static com.mellerel.forgta.PluginTestSupport.PAY;
import static com.mellerel.forgta.PluginTestSupport.api;
import static com.mellerel.forgta.PluginTestSupport.app;
import static com.mellerel.forgta.PluginTestSupport.next;
import static com.mellerel.forgta.PluginTestSupport.role;
import static com.mellerel.forgta.PluginTestSupport.start;
import static com.mellerel.forgta.PluginTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.PaySdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The pay plug-in's jobs through MelleRelOpenApi.pay, with the billing stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GooglePayMellerelImplTest {

    /**
     * Package name under which addOwnedPurchase registers the purchases that the tests below seed
     * as already owned.
     */
    private static final String PKG = "com.talvilin.crystal.en.supersdl";
    /** The sixth pay argument, which the plug-in keeps as custom_data; JSON, as games send it. */
    private static final String CALLBACK_INFO = "{\"role\":\"r1\",\"note\":\"a \\\"big\\\" bag\"}";

    /**
     * Runs after every test, pass or fail; commit writes synchronously, so the queue is empty
     * before the next test's start runs.
     */
    @After
    public void emptyTheQueue() {
        // ends the resend thread of a record left queued
        queue().edit().clear().commit();
    }

    /**
     * The resend queue is YzPayLoad's preferences file, read as a map whose values are the queued
     * records; mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences queue() {
        return app().getSharedPreferences(YzPayLoad.PREFERENCES_NAME, 0);
    }

    /** MelleRelOpenApi.pay as the game calls it; returns the order id. */
    private static String pay() throws Exception {
        // The price 100 and channel 7 come back later as the stored order's amount and the queued
        // record's channel_id; PAY records "order ret id" first and "pay ret result" after.
        api().pay(100, "gem_1", "100 gems", "a bag of gems", "10", CALLBACK_INFO, "Gems", "custom-1", 7, PAY, role());
        // The prefix "order 1 " is eight characters, so substring(8) leaves the bare order id;
        // next has already removed the entry from GOT.
        return next("order 1 ").substring(8);
    }

    /** The game was told nothing more about the pay. */
    private static void noFurtherPayResult() {
        // Pending main-looper work runs first, so a late OnFinished would already be in GOT when
        // the list is scanned.
        ShadowLooper.idleMainLooper();
        for (String s : GOT) {
            assertFalse(s, s.startsWith("pay "));
        }
    }

    /** The purchase screen that pay started, created as Android would. */
    private static ActivityController<YzGooglePlayActivity> purchaseScreen() {
        // Takes the most recently started activity; pay must have started YzGooglePlayActivity, or
        // the class check fails before anything is built.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(YzGooglePlayActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume with the started intent, so the screen's own launch
        // of the store flow happens here.
        return Robolectric.buildActivity(YzGooglePlayActivity.class, intent).setup();
    }

    /**
     * Searches every order StandInServer has stored; it throws instead of returning null, so
     * callers can chain get, and inside waitUntil a missing order ends the wait with this error.
     */
    private static Map<String, String> order(String id) {
        for (Map<String, String> o : StandInServer.orders()) {
            if (o.get("order_id").equals(id)) {
                return o;
            }
        }
        throw new AssertionError("no order " + id);
    }

    @Test
    public void payWithTheUnpaidStoreReportsTheStoresRefusal() throws Exception {
        // Without letNextBuyComplete the buy is refused, so the screen reports -3111, and nothing
        // is owned afterwards.
        start(new PlayStoreBillingStandIn(app()));
        String id = pay();
        // The order exists before the purchase screen is built and holds the product, the amount
        // and the role's account id.
        Map<String, String> stored = order(id);
        assertEquals("gem_1", stored.get("product_id"));
        assertEquals("100", stored.get("amount"));
        assertEquals("acc-1", stored.get("user_id"));
        ActivityController<YzGooglePlayActivity> screen = purchaseScreen();
        // Only the prefix is checked, because the rest carries an exception's text.
        assertTrue(next("pay ").startsWith("pay -3111 Exception ="));
        // Tearing the screen down must not report the pay a second time, which noFurtherPayResult
        // then checks.
        screen.pause().stop().destroy();
        noFurtherPayResult();
        assertEquals(0, PlayStoreBillingStandIn.ownedCount());
    }

    @Test
    public void payWithATestCompletedPurchaseDeliversAndConsumesIt() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
        // The next buy succeeds, so the store answers the buy intent with purchase data.
        PlayStoreBillingStandIn.letNextBuyComplete();
        final String id = pay();
        ActivityController<YzGooglePlayActivity> screen = purchaseScreen();
        // the store's purchase screen answers the buy intent; it covers ours until it is done
        Intent reply = shadowOf(app()).getNextStartedActivity();
        screen.pause();
        // The reply is delivered with request code 1001 and RESULT_OK while ours is paused, as it
        // would be under the store's screen.
        shadowOf(screen.get()).callOnActivityResult(1001, Activity.RESULT_OK, reply);

        // The prefix "pay 1 " is six characters, and the rest is the JSON result; its receipt must
        // be the store's INAPP_PURCHASE_DATA unchanged.
        JSONObject result = new JSONObject(next("pay 1 ").substring(6));
        assertEquals(id, result.getString("orderid"));
        assertEquals("gem_1", result.getString("productid"));
        assertEquals(reply.getStringExtra("INAPP_PURCHASE_DATA"), result.getString("receipt"));
        // ours resumes once more on its way to being destroyed
        screen.resume().pause().stop().destroy();
        noFurtherPayResult();
        // Exactly one record is read from the queue: the purchase waiting for delivery, with
        // channel_id from pay's 7 and custom_data holding the sixth argument verbatim, escaped
        // quotes included.
        String queued = (String) queue().getAll().values().iterator().next();
        assertEquals("7", YzPayLoad.getInstece().getData(queued).get("channel_id"));
        assertEquals(CALLBACK_INFO, YzPayLoad.getInstece().getData(queued).get("custom_data"));

        // Delivery to the server, the store consume and the removal from the queue all run in the
        // background, and all three must be done within waitUntil's limit.
        waitUntil(() -> order(id).get("delivered").equals("1") && PlayStoreBillingStandIn.ownedCount() == 0
                && queue().getAll().isEmpty());
    }

    @Test
    public void cancelOnTheStoreScreenIsReportedOnce() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
        PlayStoreBillingStandIn.letNextBuyComplete();
        pay();
        ActivityController<YzGooglePlayActivity> screen = purchaseScreen();
        // the store's screen covers ours and the user cancels it: it answers with no data
        screen.pause();
        // A cancelled store screen answers with no data; the later resume and destroy must not add
        // a second report.
        shadowOf(screen.get()).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        screen.resume();
        // Comparing the whole string fixes the message text as well as the code.
        assertEquals("pay -3109 点击返回，取消支付", next("pay "));
        screen.pause().stop().destroy();
        noFurtherPayResult();
    }

    @Test
    public void ownedPurchaseIsResentOnEnterGameAndBeforeAPayAndConsumed() throws Exception {
        start(new PlayStoreBillingStandIn(app()));
        // An order is taken but no purchase screen is worked; instead a purchase tied to that
        // order id is seeded as already owned.
        final String id = pay();
        // bought earlier, but the game stopped before it was delivered
        PlayStoreBillingStandIn.addOwnedPurchase(PKG, "gem_1", id);
        // onEnterGame makes the plug-in resend owned purchases: the order is delivered, the
        // purchase consumed and the queue emptied.
        api().onEnterGame(role());
        waitUntil(() -> order(id).get("delivered").equals("1") && PlayStoreBillingStandIn.ownedCount() == 0
                && queue().getAll().isEmpty());

        final String second = pay();
        PlayStoreBillingStandIn.addOwnedPurchase(PKG, "gem_1", second);
        // Starting a third pay must first resend the owned second purchase, which is why the wait
        // names second and not this order.
        pay();
        waitUntil(() -> order(second).get("delivered").equals("1") && PlayStoreBillingStandIn.ownedCount() == 0
                && queue().getAll().isEmpty());
    }

    @Test
    public void refusedOrderAndFailedConsumeStayQueued() throws Exception {
        // consumePurchase always throws DeadObjectException, so no owned purchase can be consumed
        // in this test.
        start(new PlayStoreBillingStandIn(app()) {
            @Override
            public synchronized int consumePurchase(int apiVersion, String packageName, String token)
                    throws RemoteException {
                throw new DeadObjectException();
            }
        });
        final String id = pay();
        PlayStoreBillingStandIn.addOwnedPurchase(PKG, "gem_1", id);
        // An owned purchase that has no order on the server, so the server refuses it.
        PlayStoreBillingStandIn.addOwnedPurchase(PKG, "gem_1", "SO-not-ordered");
        api().onEnterGame(role());
        // The known order is still delivered even though its consume then fails.
        waitUntil(() -> order(id).get("delivered").equals("1"));
        // Gives the background work time to settle before counting: both records stay queued and
        // both purchases stay owned.
        Thread.sleep(500);
        assertEquals(2, queue().getAll().size());
        assertEquals(2, PlayStoreBillingStandIn.ownedCount());
    }

    @Test
    public void moreThanOnePayPluginOffersAChooser() throws Exception {
        // Registers a second pay SDK under id 3002 with the same jar name, so two pay plug-ins are
        // configured and pay must offer a chooser before it orders.
        Map<String, String> second = new HashMap<String, String>();
        second.put(MelleRelPublicVariables.JAR_NAME, GooglePayMellerelImpl.jarname);
        second.put(MelleRelPublicVariables.SDK_ID, "3002");
        second.put(MelleRelPublicVariables.DISPLAY_NAME, "Second Store");
        PaySdk.getInstance().setMap(second, "3002");
        try {
            start(new PlayStoreBillingStandIn(app()));
            api().pay(100, "gem_1", "100 gems", "a bag of gems", "10", "gem", "Gems", "custom-1", 7, PAY, role());
            // The chooser appears after pay returns; waitUntil runs the looper until it exists.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence[] items = shadowOf(dialog).getItems();
            assertEquals(2, items.length);
            assertTrue(Arrays.asList(items).containsAll(Arrays.asList("Google Play", "Second Store")));
            // Clicking the first item continues the pay, and an order id must follow.
            shadowOf(dialog).clickOnItem(0);
            next("order 1 ");
        } finally {
            // Removed in finally so the extra entry does not reach other tests through the PaySdk
            // singleton.
            PaySdk.getInstance().getMaps().remove("3002");
        }
    }
}
