/*
 * Gives the openapi tests one way to reach the MelleRelOpenApi singleton and two kinds of
 * Robolectric activity: one normal, one whose assets lack the SDK config. It also provides a
 * Recorder that implements every SDK callback interface and stores what arrives. idle and
 * waitUntil run the main looper until posted or background work has produced a result. Reflection
 * helpers write private MelleRelManager fields, including the throttle timestamps, so a test can
 * undo state left by earlier tests. initWithoutPlugins builds the common starting point: a login
 * plug-in that cannot be loaded, no pay plug-ins and cleared throttles.
 */
package com.mellerel.openapi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.callbacklistener.IShowLogoCallBack;
import com.mellerel.framework.callbacklistener.IStatisticsInitCallBack;
import com.mellerel.framework.callbacklistener.IUpGradeGuestCallBack;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PaySdk;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Shared helpers for the MelleRel framework tests. */
final class MelleRelTestSupport {

    private MelleRelTestSupport() {
    }

    /** An activity (and its application context) with only the system assets: no spsdk_config, no OS config. */
    public static class NoAssetsActivity extends Activity {
        /**
         * Both the activity and its application context are overridden, so config is missing
         * whichever context the SDK reads assets from.
         */
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }

        @Override
        public Context getApplicationContext() {
            // Returns a new wrapper on every call; it forwards everything except getAssets to the
            // real application context.
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public AssetManager getAssets() {
                    return Resources.getSystem().getAssets();
                }
            };
        }
    }

    /** Records every result a callback receives. */
    static final class Recorder implements ILoginCallBack, IExitCallBack, IUpGradeGuestCallBack, IShowLogoCallBack,
            IStatisticsInitCallBack, ILogoutCallBack, IPayCallBack, IPlatformInitCallBack {
        /**
         * codes and results are parallel lists: index i holds the code and message of the i-th
         * callback received.
         */
        final List<Integer> codes = new ArrayList<Integer>();
        final List<String> results = new ArrayList<String>();
        /**
         * Only the three-argument onFinished sets type, so it keeps the last value received
         * through that method.
         */
        int type;

        /**
         * Synchronized so appends from different threads don't interleave and the two lists stay
         * in step.
         */
        synchronized void add(int ret, String result) {
            codes.add(ret);
            results.add(result);
        }

        public void onFinished(String result, int ret) {
            add(ret, result);
        }

        public void onFinished(String result, int ret, int type) {
            this.type = type;
            add(ret, result);
        }

        public void OnFinished(int ret, String result) {
            add(ret, result);
        }

        /**
         * Like the other callbacks, this funnels into add; the orderId here is dropped, and so is
         * the type in OnCheckVersionCallback.
         */
        public void OnGetOrderIdSuccess(int ret, String result, String orderId) {
            add(ret, result);
        }

        public void OnInitedCallback(int ret, String result) {
            add(ret, result);
        }

        public void OnCheckVersionCallback(int ret, String result, int type) {
            add(ret, result);
        }
    }

    static MelleRelOpenApi api() {
        return MelleRelOpenApi.getInstance();
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity noAssetsActivity() {
        return Robolectric.buildActivity(NoAssetsActivity.class).setup().get();
    }

    /**
     * Runs every task already due on the paused main looper, which is how callbacks posted by the
     * SDK reach a Recorder.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    interface Condition {
        boolean met();
    }

    /** Runs posted work and waits (at most 10 s) for background threads until the condition holds. */
    static void waitUntil(String what, Condition condition) throws InterruptedException {
        // Checks every 50 ms, idling the looper before each check so work handed back from
        // background threads is delivered; fails once 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * A null target sets a static field, as the tests do with hasOneSdkInit.
     */
    static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Forgets when each throttled call last ran, so the next call of each kind goes through. */
    static void resetThrottles() throws Exception {
        // Zeroes every MelleRelManager field whose name starts with mLast, so each throttle sees
        // its last call as long past.
        for (Field f : MelleRelManager.class.getDeclaredFields()) {
            if (f.getName().startsWith("mLast")) {
                f.setAccessible(true);
                f.setLong(MelleRelManager.getInstance(), 0L);
            }
        }
    }

    /**
     * Runs OA.init where the login plug-in named in the config cannot be loaded and no pay plug-in is
     * configured; afterwards the platform manager has no plug-in at all.
     */
    static void initWithoutPlugins(Recorder init, Recorder logout) throws Exception {
        Map<String, String> login = new HashMap<String, String>();
        // JAR_NAME names a class that does not exist, so loading the login plug-in fails during
        // init.
        login.put(MelleRelPublicVariables.JAR_NAME, "com.mellerel.NoSuchPlugin");
        login.put(MelleRelPublicVariables.SDK_ID, "9");
        LoginSdk.getInstance().setMap(login);
        // Empties the pay plug-in map in place, so init finds no pay plug-in configured.
        PaySdk.getInstance().getMaps().clear();
        // Throttles are cleared first; otherwise an init within two seconds of the previous one
        // would be dropped.
        resetThrottles();
        api().init(noAssetsActivity(), MelleRelPublicVariables.SP_URL_TYPE_CHINA, init, logout);
        idle();
    }
}
