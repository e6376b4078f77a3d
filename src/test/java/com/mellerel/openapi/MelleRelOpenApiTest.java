/*
 * Exercises MelleRelOpenApi's public calls where plug-ins or assets are missing, and checks the
 * codes and strings each callback receives through a Recorder. The SDK keeps its state in
 * singletons (MelleRelManager, PlatformConfig, LoginSdk), so tests reset them by reflection or
 * through initWithoutPlugins before acting. MelleRelManager's throttle timestamps make it drop
 * repeated calls within two seconds, so several tests clear or back-date them. idle() delivers
 * callbacks posted to the main thread, and waitUntil covers results that come from background
 * threads.
 */
package com.mellerel.openapi;

import static com.mellerel.openapi.MelleRelTestSupport.activity;
import static com.mellerel.openapi.MelleRelTestSupport.api;
import static com.mellerel.openapi.MelleRelTestSupport.idle;
import static com.mellerel.openapi.MelleRelTestSupport.initWithoutPlugins;
import static com.mellerel.openapi.MelleRelTestSupport.noAssetsActivity;
import static com.mellerel.openapi.MelleRelTestSupport.resetThrottles;
import static com.mellerel.openapi.MelleRelTestSupport.setField;
import static com.mellerel.openapi.MelleRelTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.openapi.MelleRelTestSupport.Recorder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MelleRelOpenApiTest {

    private static final int CHINA = MelleRelPublicVariables.SP_URL_TYPE_CHINA;

    @Test
    public void applicationBootstrapReadsConfigAndPreloadsLoginPlugin() throws Exception {
        // Robolectric must have built MelleRelApplication as the application, for the manual
        // bootstrap below to match process start.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MelleRelApplication);
        initWithoutPlugins(new Recorder(), new Recorder());
        assertEquals(112, api().getLogoutType());
        // Empties PlatformConfig's private map, drops the login map and clears hasOneSdkInit, so
        // onCreate must read the config and load the login plug-in again instead of reusing the
        // earlier init's state.
        Field map = PlatformConfig.class.getDeclaredField("map");
        map.setAccessible(true);
        ((Map<?, ?>) map.get(PlatformConfig.getInstance())).clear();
        LoginSdk.getInstance().setMap(null);
        setField(MelleRelManager.class, null, "hasOneSdkInit", false);

        // what Android does when it starts the process
        MelleRelApplication app = new MelleRelApplication();
        app.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();

        // These values come from the config that onCreate reads from assets; an unknown key
        // returns the default the caller passes.
        assertEquals("1001", api().getPlatformConfig("osdk_conf_id", ""));
        assertEquals("101", api().getPlatformConfig(MelleRelPublicVariables.GAME_ID, ""));
        assertEquals("none", api().getPlatformConfig("no_such_key", "none"));
        // the login plug-in's own answer (the fallback is 112)
        assertEquals(115, api().getLogoutType());
    }

    @Test
    public void initWithoutLoadablePluginReportsFailureThenStartsFlyCodeIfSwitchedOn() throws Exception {
        Recorder init = new Recorder();
        // Logging must be on for FlyCodeUtil's lines to be captured. The log is cleared so only
        // the two inits below are counted.
        api().isOpenLog(true);
        ShadowLog.clear();
        api().setOpenFlyCode(true);
        // The first init runs with fly code on and the second with it off, so each writes one
        // FlyCodeUtil line, in that order.
        initWithoutPlugins(init, new Recorder());
        api().setOpenFlyCode(false);
        initWithoutPlugins(new Recorder(), new Recorder());
        api().isOpenLog(false);
        // Only the first recorder is checked. The configured plug-in class cannot be loaded, so
        // init reports ERROR_PLATFORM_INIT_FAILED exactly once.
        assertEquals(Collections.singletonList(ErrorCode.ERROR_PLATFORM_INIT_FAILED), init.codes);
        List<String> flyCode = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("melleRel: FlyCodeUtil")) {
            flyCode.add(item.msg);
        }
        assertEquals(2, flyCode.size());
        assertTrue(flyCode.get(0), flyCode.get(0).startsWith("init : configId=1001 "));
        // The second line must be exactly the message written when fly code is switched off.
        assertEquals("init : 飞行代码没有打开", flyCode.get(1));
    }

    @Test
    public void callsWithoutLoginPluginAnswerLoginSdkInitFailed() throws Exception {
        Recorder logout = new Recorder();
        // The logout recorder is the one registered at init; logout below takes no callback and
        // answers here, with type 108.
        initWithoutPlugins(new Recorder(), logout);
        Recorder login = new Recorder();
        Recorder guest = new Recorder();
        Recorder exit = new Recorder();
        Recorder pay = new Recorder();
        api().login(login);
        api().upgradeGuest(guest);
        api().exit(exit, null);
        api().logout(new GameData());
        // Pay fails with its own code, because initWithoutPlugins configures no pay plug-in.
        api().pay(100, "gem_1", "gems", "100 gems", "10", "gem", "title", "custom", 0, pay, new GameData());
        idle();

        for (Recorder r : Arrays.asList(login, guest, exit, logout)) {
            assertEquals(Collections.singletonList(ErrorCode.LOGIN_SDK_INIT_FAILED), r.codes);
        }
        assertEquals(108, logout.type);
        assertEquals(Collections.singletonList(ErrorCode.ERROR_PAY_INIT_FAILED), pay.codes);
        assertFalse(api().hasFastLogin());
        assertFalse(api().isGuest());
        assertEquals(112, api().getLogoutType());
    }

    @Test
    public void throttlesDropRepeatedCallsWithinTwoSeconds() throws Exception {
        initWithoutPlugins(new Recorder(), new Recorder());
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        Recorder pay = new Recorder();
        Recorder init = new Recorder();
        api().login(first);
        api().fastLogin(second);
        api().pay(100, "gem_1", "gems", "100 gems", "10", "gem", "title", "custom", 0, pay, null);
        // initWithoutPlugins has just run init, so this second init falls inside the window and is
        // dropped; init receives nothing.
        api().init(noAssetsActivity(), CHINA, init, new Recorder());
        idle();
        // the four login calls share one throttle; pay has its own; init was called just before
        assertEquals(1, first.codes.size());
        assertTrue(second.codes.isEmpty());
        assertEquals(1, pay.codes.size());
        assertTrue(init.codes.isEmpty());

        // Back-dating the login time by 2000 ms, plus the few ms until the call, puts it outside
        // the window, so loginMode2 gets its single answer.
        setField(MelleRelManager.class, MelleRelManager.getInstance(), "mLastLoginTime",
                System.currentTimeMillis() - 2000);
        Recorder third = new Recorder();
        api().loginMode2(third);
        idle();
        assertEquals(1, third.codes.size());
    }

    @Test
    public void showLogoWithAndWithoutImage() throws Exception {
        Activity activity = activity();
        Recorder without = new Recorder();
        // An image missing from assets ends the logo at once, with SUCCESS and the without-logo
        // text.
        api().showLogo(activity, "no_such_logo.png", without);
        idle();
        assertEquals(Collections.singletonList(ErrorCode.SUCCESS), without.codes);
        assertEquals(LanguageManager.get().SHOW_LOGO_END_WITHOUT_LOGO, without.results.get(0));

        final Recorder with = new Recorder();
        // The default logo is shown as a toast whose view has a background image. The callback
        // fires only after the toast ends, so it is still empty here and waitUntil polls for it.
        api().showLogo(activity, with);
        idle();
        assertTrue(with.codes.isEmpty());
        assertNotNull(ShadowToast.getLatestToast().getView().getBackground());
        waitUntil("the logo to end", () -> !with.codes.isEmpty());
        assertEquals(Collections.singletonList(ErrorCode.SUCCESS), with.codes);
        assertEquals(LanguageManager.get().SHOW_LOGO_END_WITH_LOGO, with.results.get(0));
    }

    @Test
    public void deviceUuidIsAndroidIdOrAStoredUuid() throws Exception {
        Activity activity = activity();
        api().adInit(activity, CHINA);
        // With ANDROID_ID cleared, the SDK returns a 36-character UUID string and keeps it, so a
        // second call returns the same value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String uuid = api().getDeviceUUID();
        assertEquals(36, uuid.length());
        assertEquals(uuid, api().getDeviceUUID());
        // Once ANDROID_ID is set, its value is returned unchanged instead of the kept UUID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", api().getDeviceUUID());
    }

    @Test
    public void configReadFailureIsReportedAndRetried() throws Exception {
        // Forces a fresh init and clears the throttles, so neither call below is skipped.
        setField(MelleRelManager.class, null, "hasOneSdkInit", false);
        resetThrottles();
        Recorder init = new Recorder();
        Recorder stat = new Recorder();
        // NoAssetsActivity exposes no spsdk_config, so both init and statisticsInit fail to read
        // the platform config.
        api().init(noAssetsActivity(), CHINA, init, new Recorder());
        api().statisticsInit(noAssetsActivity(), CHINA, stat);
        idle();
        assertEquals(Collections.singletonList(ErrorCode.READ_MELLEREL_PLATFORM_CONFIG_FAILED), init.codes);
        assertEquals(LanguageManager.get().READ_SPSDK_CONFIG_FAILED, init.results.get(0));
        assertEquals(Collections.singletonList(ErrorCode.READ_MELLEREL_PLATFORM_CONFIG_FAILED), stat.codes);

        Recorder again = new Recorder();
        // A retry with a normal activity reads the config and succeeds, so the failed read is not
        // remembered.
        api().statisticsInit(activity(), CHINA, again);
        idle();
        assertEquals(Collections.singletonList(ErrorCode.SUCCESS), again.codes);
    }
}
