/*
 * Provides helpers for the crystal tests that drive TalviLinActivity. startGame clears static
 * helper instances, the Facebook session and the recorded-call lists of the SDK classes before
 * building a fresh activity, so each test sees only its own traffic. unity searches
 * UnityPlayer.MESSAGES from newest to oldest. await polls a probe on the test thread while running
 * main-looper work, and awaitUnity and awaitCall build their probes on top of it.
 */
package com.talvilin.crystal;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.inmobi.commons.InMobi;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.facebook.TalvilinFacebookAuthorization;
import com.talvilin.crystal.facebook.TalvilinFacebookInit;
import com.talvilin.crystal.facebook.TalvilinFacebookInvites;
import com.talvilin.crystal.facebook.TalvilinFacebookLike;
import com.talvilin.crystal.facebook.TalvilinFacebookShare;
import com.talvilin.crystal.utils.TalvilinCheckProcess;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** Shared steps of the crystal tests: a fresh game start and bounded waits for what the scripts receive. */
public final class CrystalTestSupport {

    /** Forgets the last test's helpers, sign-in and stand-in records, then starts the game's activity. */
    public static ActivityController<TalviLinActivity> startGame() {
        TalvilinFacebookAuthorization.instance = null;
        TalvilinFacebookInit.instance = null;
        TalvilinFacebookInvites.instance = null;
        TalvilinFacebookLike.instance = null;
        TalvilinFacebookShare.instance = null;
        // Set by reflection, unlike the Facebook helpers, whose instance fields are assigned
        // directly.
        ReflectionHelpers.setStaticField(TalvilinCheckProcess.class, "instance", null);
        Session.setActiveSession(null);
        Session.setAccount(null, null, null, null, null);
        // Each list is emptied in place, so code holding the same list object sees it cleared.
        for (List<?> calls : new List<?>[] {UnityPlayer.MESSAGES, AppsFlyerLib.CALLS, InMobi.CALLS, TapjoyConnect.CALLS,
                AdWordsConversionReporter.CALLS, AppEventsLogger.CALLS}) {
            calls.clear();
        }
        return Robolectric.buildActivity(TalviLinActivity.class).setup();
    }

    /** The last message the scripts received for method, or null. */
    public static String unity(String method) {
        // Holds the list's lock while scanning it.
        synchronized (UnityPlayer.MESSAGES) {
            // Each entry's index 1 is compared with method and index 2 is returned; scanning
            // backwards yields the latest match.
            for (int i = UnityPlayer.MESSAGES.size() - 1; i >= 0; i--) {
                String[] m = UnityPlayer.MESSAGES.get(i);
                if (m[1].equals(method)) {
                    return m[2];
                }
            }
        }
        return null;
    }

    /** Runs main-thread work until probe gives non-null (background threads included); fails after 15 s. */
    public static <T> T await(Callable<T> probe) throws Exception {
        // 1500 rounds with a 10 ms sleep give the 15 s bound, not counting time spent in the probe
        // and the looper.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static String awaitUnity(final String method) throws Exception {
        return await(() -> unity(method));
    }

    /** Waits until calls holds entry. */
    public static void awaitCall(final List<String> calls, final String entry) throws Exception {
        // Returns Boolean.TRUE once the entry is there, because await treats null as not yet.
        await(() -> calls.contains(entry) ? Boolean.TRUE : null);
    }
}
