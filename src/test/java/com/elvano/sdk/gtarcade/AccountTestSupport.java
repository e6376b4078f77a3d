/*
 * Helpers that the account SDK tests call in a fixed order. start resets the SDK singletons and
 * account state and starts StandInServer, init runs SdkManager.init against that server, and guest
 * adds a guest login. Screens the SDK launches are built from the recorded start intents by next,
 * then driven with tap and type, while waitUntil runs queued main-looper work until background
 * requests finish.
 */
package com.elvano.sdk.gtarcade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.module.init.InitManager;
import com.facebook.Session;
import com.google.android.gms.plus.PlusClient;
import com.twitter.sdk.android.core.TwitterCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Shared steps of the account SDK tests: a game activity, init, the started screens, taps. */
final class AccountTestSupport {

    /** Records what a LoginCallback is told. */
    static class Login implements LoginCallback {
        /**
         * info is set on success; failed holds "code:msg", for example "3:err".
         */
        AuthInfo info;
        String failed;

        @Override
        public void onSuccess(AuthInfo authInfo) {
            info = authInfo;
        }

        @Override
        public void onFailed(int code, String msg) {
            failed = code + ":" + msg;
        }
    }

    /**
     * Class names, relative to com.elvano.sdk.gtarcade, whose cached instances are reset at the
     * start of each test.
     */
    private static final String[] SINGLETONS = {"SdkManager", "config.SdkConfig", "module.UiManager",
        "module.init.InitManager", "module.login.LoginManager", "module.register.RegisterManager",
        "module.account.UpgradeManager", "module.exit.LogoutManager", "common.oauth.facebook.FacebookManager",
        "common.oauth.google.GooglePlusManager", "common.oauth.twitter.TwitterManager"};

    private AccountTestSupport() {
    }

    /** Fresh SDK singletons, stand-ins without accounts, the server running; returns the game's activity. */
    static Activity start() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName("com.elvano.sdk.gtarcade." + name);
            for (Field f : c.getDeclaredFields()) {
                // A static field whose type is the class itself is taken to be the cached
                // instance; clearing it drops state left by an earlier test.
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // The account state kept statically by Session, PlusClient and TwitterCore is cleared, so
        // no social login carries over between tests.
        Session.setActiveSession(null);
        Session.setAccount(null, null, null, null, null);
        PlusClient.setAccount(null, null, null, null);
        TwitterCore.setAccount(0, null, null, null);
        StandInServer.start();
        // READ_PHONE_STATE is granted up front, so code that needs it runs without a permission
        // denial.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A plain Activity, taken through create, start and resume, plays the game's screen.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** SdkManager.init as the game calls it, waiting for the config request. */
    static void init(Activity game, String appId) {
        GameConfig config = new GameConfig().setAppId(appId).setAppKey(StandInServer.APP_KEY);
        // A one-element array lets the lambda set a flag, because captured locals must be
        // effectively final.
        final boolean[] done = new boolean[1];
        SdkManager.getInstance().init(game, config, () -> done[0] = true);
        waitUntil(() -> done[0]);
        assertTrue(InitManager.getInstance().isInited());
    }

    /** start and init, then a guest login through SdkManager; the upgrade tip the server asks for is opened. */
    static Activity guest() throws Exception {
        Activity game = start();
        init(game, StandInServer.APP_ID);
        Login guest = new Login();
        SdkManager.getInstance().guestLogin(game, guest);
        // guest.info becomes non-null once the login callback reports success.
        waitUntil(() -> guest.info != null);
        next("UpgradeTipModel");
        return game;
    }

    /** Runs posted work until the condition holds (background HTTP included), for at most 10 s. */
    static void waitUntil(Callable<Boolean> condition) {
        try {
            // 500 rounds with a 20 ms sleep bound the wait at about 10 s; the looper is idled
            // before each check so posted callbacks have already run.
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Exceptions from the condition or the sleep become assertion failures, since the
            // method declares none.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** Creates, as Android would, the last started SDK screen showing that model (any model for null). */
    static SdkActivity next(String modelSimpleName) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = null;
        // Every started intent is drained, so later calls see only newer screens; among them, the
        // last match wins.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null;) {
            String model = String.valueOf(i.getStringExtra(SdkActivity.MODEL_NAME));
            // Matching is by suffix: a MODEL_NAME of "a.b.UpgradeTipModel" matches
            // "UpgradeTipModel"; a missing extra becomes "null" and matches only when
            // modelSimpleName is null.
            intent = modelSimpleName == null || model.endsWith("." + modelSimpleName) ? i : intent;
        }
        assertNotNull("not started: " + modelSimpleName, intent);
        // The chosen intent starts a new SdkActivity, taken through create, start and resume as
        // Android would.
        return Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
    }

    static SdkActivity next() {
        return next(null);
    }

    static String str(String name) {
        return Tools.getString(app(), name);
    }

    /**
     * Walks depth-first, each parent before its children, starting with the root itself.
     */
    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static List<View> views(Activity a) {
        return views(a.getWindow().getDecorView(), new ArrayList<View>());
    }

    /** Taps the view showing the string resource of that name (posted work is left to run later). */
    static void tap(Activity a, String name) {
        for (View v : views(a)) {
            // Matches on the displayed text of the named string resource, so the first view in
            // tree order showing that text is tapped; performClick returns false when the view has
            // no click listener, which fails the assertion.
            if (v instanceof TextView && str(name).equals(((TextView) v).getText().toString())) {
                assertTrue(name, v.performClick());
                return;
            }
        }
        throw new AssertionError("no view " + name);
    }

    /** Types the texts into the screen's text fields, in order. */
    static void type(Activity a, String... texts) {
        int i = 0;
        for (View v : views(a)) {
            // Hidden fields are skipped; with more texts than fields the extra texts are ignored,
            // and with fewer texts the remaining fields keep their current text.
            if (v instanceof EditText && v.isShown() && i < texts.length) {
                ((EditText) v).setText(texts[i++]);
            }
        }
    }
}
