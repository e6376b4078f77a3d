/*
 * Shared, all-static harness for the plug-in tests. start resets the SDK singletons and recorded
 * state, brings up StandInServer and the billing binding, starts the game activity and runs init;
 * the listener constants then record every callback as a line in GOT. next, screen and waitUntil
 * poll that list and the started-activity queue while running the main looper, since the SDKs
 * answer through posted and background work. screen builds started SDK screens, tap fills and
 * clicks them, and destroy ends those that finished.
 */
package com.mellerel.forgta;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStoreBillingStandIn;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.facebook.Session;
import com.mellerel.forgoogle.YzGooglePayowned;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.callbacklistener.IUpGradeGuestCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.openapi.MelleRelOpenApi;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** Shared steps of the plug-in tests: the game started as it runs, its listeners, the store, the SDK screens. */
public final class PluginTestSupport {

    /**
     * Classes whose static fields of their own type start sets to null, so the next getter call in
     * a test makes a fresh instance.
     */
    private static final String[] SINGLETONS = {"com.elvano.sdk.gtarcade.SdkManager",
        "com.elvano.sdk.gtarcade.config.SdkConfig", "com.elvano.sdk.gtarcade.module.UiManager",
        "com.elvano.sdk.gtarcade.module.init.InitManager", "com.elvano.sdk.gtarcade.module.login.LoginManager",
        "com.elvano.sdk.gtarcade.module.register.RegisterManager",
        "com.elvano.sdk.gtarcade.module.account.UpgradeManager", "com.elvano.sdk.gtarcade.module.exit.LogoutManager",
        "com.mellerel.forgta.GtaMellerelImpl", "com.mellerel.forgoogle.YzGooglePayowned"};

    /**
     * Controllers of the screens built by screen, kept so destroy can find the controller of a
     * given activity.
     */
    private static final List<ActivityController<SdkActivity>> SCREENS = new ArrayList<ActivityController<SdkActivity>>();

    /** What the game's listeners were told, each as "kind ret result". */
    public static final List<String> GOT = new CopyOnWriteArrayList<String>();

    /**
     * Each listener writes a fixed word, the return code and the text; these words are the
     * prefixes tests pass to next.
     */
    public static final ILoginCallBack LOGIN = (r, ret) -> GOT.add("login " + ret + " " + r);
    public static final IExitCallBack EXIT = (r, ret) -> GOT.add("exit " + ret + " " + r);
    public static final IUpGradeGuestCallBack UPGRADE = (r, ret) -> GOT.add("upgrade " + ret + " " + r);
    /**
     * Logout records its type argument in place of the result text.
     */
    public static final ILogoutCallBack LOGOUT = (r, ret, type) -> GOT.add("logout " + ret + " " + type);
    public static final IOtherFunctionCallBack OTHER = (name, ret, r) -> GOT.add(name + " " + ret + " " + r);
    /**
     * Init and the version check are recorded separately; start waits for both.
     */
    public static final IPlatformInitCallBack INIT = new IPlatformInitCallBack() {
        public void OnInitedCallback(int ret, String r) {
            GOT.add("init " + ret);
        }

        public void OnCheckVersionCallback(int ret, String r, int type) {
            GOT.add("version " + ret + " " + type);
        }
    };
    /**
     * The order id is recorded before the final result, so tests take "order" first and "pay"
     * after.
     */
    public static final IPayCallBack PAY = new IPayCallBack() {
        public void OnGetOrderIdSuccess(int ret, String r, String orderId) {
            GOT.add("order " + ret + " " + orderId);
        }

        public void OnFinished(int ret, String r) {
            GOT.add("pay " + ret + " " + r);
        }
    };

    private PluginTestSupport() {
    }

    /**
     * On every call, zeroes each MelleRelManager field whose name begins with mLast before handing
     * out the API; setLong requires those fields to be long-compatible.
     */
    public static MelleRelOpenApi api() throws Exception {
        for (Field f : MelleRelManager.class.getDeclaredFields()) {
            if (f.getName().startsWith("mLast")) {
                f.setAccessible(true);
                f.setLong(MelleRelManager.getInstance(), 0L);
            }
        }
        return MelleRelOpenApi.getInstance();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Fresh SDK state, the server running, the store bound as on a device with Google Play, the game's activity
     * started and MelleRelOpenApi.init called as the game calls it; waits for init and the billing connection.
     */
    public static void start(IInAppBillingService.Stub store) throws Exception {
        // Nulls every static field whose type is the listed class itself, dropping the held
        // instance; fields of other types are left as they are.
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        GOT.clear();
        SCREENS.clear();
        // Clears any Facebook session preset by an earlier test.
        Session.setAccount(null, null, null, null, null);
        StandInServer.start();
        PlayStoreBillingStandIn.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A bind with the store's action and the vending package gets the given store object, so
        // the plug-in's billing connection is made with it.
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreBillingStandIn.BIND_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", store.getClass().getName()), store);
        api().init(Robolectric.buildActivity(TalviLinActivity.class).setup().get(), MelleRelPublicVariables.SP_URL_TYPE_FOREIGN, INIT, LOGOUT);
        // Both init answers are consumed here, so tests start with GOT free of them; the billing
        // service handle must then be set.
        next("init 1");
        next("version 1 102");
        waitUntil(() -> YzGooglePayowned.getInstece().getmService() != null);
    }

    public static GameData role() {
        GameData d = new GameData();
        d.setAccountId("acc-1");
        d.setServerId("s1");
        d.setServerName("Server One");
        d.setRoleId("r1");
        d.setRoleName("Hero");
        return d;
    }

    /** Asks the MelleRel server who a login token is, as the game's server would. */
    public static JSONObject verify(String token) throws Exception {
        // Posts the single form field token, URL-encoded in UTF-8, and parses the whole reply as
        // one JSON object; the "\A" delimiter makes next return the entire stream.
        HttpURLConnection c = (HttpURLConnection) new URL("https://order-global.example/Api/ClientVerify").openConnection();
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Runs posted work, delayed work included, until the condition holds; at most 20 s. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 400 rounds, each idling the looper 50 ms of its clock and then sleeping 50 ms of real
        // time, make the 20 s limit; delayed posts due within a round run in it.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // The error lists every unread callback to show what arrived instead.
        throw new AssertionError("timed out; got " + GOT);
    }

    /** Waits for the first result starting with the prefix, takes it off the list and returns it. */
    public static String next(final String prefix) throws Exception {
        // A one-element array carries the match out of the lambda, which can capture only
        // effectively final locals.
        final String[] hit = new String[1];
        waitUntil(() -> {
            for (String s : GOT) {
                if (s.startsWith(prefix)) {
                    hit[0] = s;
                    // remove drops the first equal string and returns true, which ends the wait; a
                    // duplicate entry stays for a later next.
                    return GOT.remove(s);
                }
            }
            return false;
        });
        return hit[0];
    }

    /** Waits for the SDK screen of that model to be started and creates it as Android would. */
    public static SdkActivity screen(final String model) throws Exception {
        final Intent[] hit = new Intent[1];
        waitUntil(() -> {
            // Every started intent is taken off the queue in each round, whether it matches or
            // not.
            for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
                String name = i.getStringExtra(SdkActivity.MODEL_NAME);
                // the most recently started comes first
                hit[0] = hit[0] == null && name != null && name.endsWith("." + model) ? i : hit[0];
            }
            // The intent kept is the first seen whose model name ends with "." and the model, so a
            // different model sharing the same suffix does not match.
            return hit[0] != null;
        });
        // setup runs create, start and resume with the found intent, whose extra names the model
        // to show.
        ActivityController<SdkActivity> c = Robolectric.buildActivity(SdkActivity.class, hit[0]).setup();
        SCREENS.add(c);
        return c.get();
    }

    /** Ends a screen that finished itself, as Android would (onDestroy runs). */
    public static void destroy(Activity a) {
        // The activity must already have called finish; only the controller that screen built for
        // this very instance is torn down.
        assertTrue(a.isFinishing());
        for (ActivityController<SdkActivity> c : SCREENS) {
            if (c.get() == a) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Logs in a new GTArcade account through the login screens; returns its name. */
    public static String loginAs(boolean mode2) throws Exception {
        // A unique account is registered on StandInServer first and then signed in through the two
        // login screens with the same password.
        String name = "player" + System.nanoTime() + "@example.com";
        StandInServer.addAccount(name, "secret1");
        if (mode2) {
            api().loginMode2(LOGIN);
        } else {
            api().login(LOGIN);
        }
        tap(screen("LoginModel"), "gta_login_with_gtacade");
        tap(screen("GtarcadeLoginModel"), "gta_login", name, "secret1");
        return name;
    }

    private static List<View> views(View v, List<View> out) {
        out.add(v);
        // Depth first, parents before children, so fields are typed in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Types the texts into the screen's shown text fields, in order, then taps the view showing that string. */
    public static void tap(Activity a, String stringName, String... texts) {
        int i = 0;
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
            // Only shown EditText fields take text, one each in tree order; fields beyond the
            // given texts are left unchanged.
            if (v instanceof EditText && v.isShown() && i < texts.length) {
                ((EditText) v).setText(texts[i++]);
            }
        }
        // The label is looked up by its string resource name and matched as exact text.
        String label = Tools.getString(app(), stringName);
        for (View v : views(a.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                // When the labelled view has no click listener, the climb goes to the nearest
                // ancestor that has one; it stops at the root, whose parent is not a View.
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                // performClick returns false when nothing handled the click, and the test then
                // fails naming the string.
                assertTrue(stringName, v.performClick());
                // Work posted by the click runs before tap returns.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Only the first view showing the label is clicked; if none shows it, the test fails here.
        throw new AssertionError("no view " + stringName);
    }
}
