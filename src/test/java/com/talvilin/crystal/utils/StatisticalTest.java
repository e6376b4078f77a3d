/*
 * Checks what TalvilinStatistical sends to the ad and analytics libraries, read from each library
 * class's CALLS list of method|argument entries. Starting the game sends the setup calls and a
 * LAUNCH conversion. statistical then takes ';'-separated messages whose first field is the event
 * type, and reports only those with the required field count.
 */
package com.talvilin.crystal.utils;

import static com.talvilin.crystal.CrystalTestSupport.awaitCall;
import static com.talvilin.crystal.CrystalTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.inmobi.commons.InMobi;
import com.talvilin.crystal.configuration.TalviLinConfig;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticalTest {
    /**
     * Conversion report prefix; the event name is appended, followed by value 0.00 and the
     * repeatable flag true.
     */
    private static final String ADWORDS = "reportWithConversionId|YOUR_ADWORDS_CONVERSION_ID|YOUR_ADWORDS_LABEL_";

    @Test
    public void gameStartAndReportsReachAdServices() throws Exception {
        startGame();
        assertEquals(Arrays.asList("setDeviceTrackingDisabled|false", "setUseHTTPFalback|false",
                "setAppsFlyerKey|YOUR_APPSFLYER_KEY", "sendTracking"), AppsFlyerLib.CALLS);
        assertEquals(Arrays.asList("initialize|YOUR_INMOBI_APP_ID"), InMobi.CALLS);
        assertEquals(Arrays.asList("requestTapjoyConnect|YOUR_TAPJOY_APP_ID|YOUR_TAPJOY_SECRET_KEY|{enable_logging=true}"), TapjoyConnect.CALLS);
        assertEquals(Arrays.asList(ADWORDS + "LAUNCH|0.00|true"), AdWordsConversionReporter.CALLS);

        // Role creation reports this user id, not the role fields of the message.
        TalviLinConfig.Game_MelleRelUserID = "mr-42";
        TalvilinStatistical stat = TalvilinStatistical.getInstance();
        stat.statistical("6;acc;1;S1;r1;Ann");
        awaitCall(AppsFlyerLib.CALLS, "sendTrackingWithEvent|createrole|mr-42");
        awaitCall(AdWordsConversionReporter.CALLS, ADWORDS + "CREATEROLE|0.00|true");
        // Type 9 is a level-up whose seventh field is the level: 8 reaches AppsFlyer and AdWords,
        // while 35 and 45 are sent as Facebook events.
        stat.statistical("9;acc;1;S1;r1;Ann;8");
        awaitCall(AppsFlyerLib.CALLS, "sendTrackingWithEvent|levelup|8");
        awaitCall(AdWordsConversionReporter.CALLS, ADWORDS + "LEVEL8|0.00|true");
        stat.statistical("9;acc;1;S1;r1;Ann;35");
        awaitCall(AppEventsLogger.CALLS, "logEvent|level35");
        stat.statistical("9;acc;1;S1;r1;Ann;45");
        awaitCall(AppEventsLogger.CALLS, "logEvent|level45");
        // Types 13 and 14 take no fields, and each logs one fixed Facebook event.
        stat.statistical("13");
        awaitCall(AppEventsLogger.CALLS, "logEvent|GetSevenDayloginReward");
        stat.statistical("14");
        awaitCall(AppEventsLogger.CALLS, "logEvent|GetPurchaseAtFirstTimeReward");
        // A type 15 login reports an empty AppsFlyer value and a LOGIN conversion.
        stat.statistical("15;acc;google;1");
        awaitCall(AppsFlyerLib.CALLS, "sendTrackingWithEvent|Login|");
        awaitCall(AdWordsConversionReporter.CALLS, ADWORDS + "LOGIN|0.00|true");
    }

    /** Exact field counts (6 for type 6, 7 for type 9, at least 4 for type 15); a trailing ';' only ends the message. */
    @Test
    public void wrongFieldCountsAndOtherTypesReportNothing() throws Exception {
        startGame();
        // Cleared so that only this test's reports are counted.
        AppsFlyerLib.CALLS.clear();
        AdWordsConversionReporter.CALLS.clear();
        AppEventsLogger.CALLS.clear();
        TalvilinStatistical stat = TalvilinStatistical.getInstance();
        for (String msg : new String[] {"6;acc;1;S1;r1", "6;acc;1;S1;r1;", "6;acc;1;S1;r1;Ann;x", "9;acc;1;S1;r1;8",
                "9;acc;1;S1;r1;Ann;8;x", "15;acc;google", "4;acc;1;S1;r1;Ann;8;p;0;1", "5;acc;1;S1", "7;acc;1;S1;r1;Ann",
                "12", "16;acc", "", null}) {
            stat.statistical(msg);
        }
        // 08 passes the count check and reaches AppsFlyer as written, yet no AdWords level report
        // is expected for it.
        stat.statistical("9;acc;1;S1;r1;Ann;08");
        awaitCall(AppsFlyerLib.CALLS, "sendTrackingWithEvent|levelup|08");
        // Fields beyond the fourth do not stop a type 15 login.
        stat.statistical("15;acc;google;1;extra");
        awaitCall(AppsFlyerLib.CALLS, "sendTrackingWithEvent|Login|");
        // Gives any late report from the rejected messages time to arrive before exactly two are
        // counted.
        Thread.sleep(200);
        assertEquals(2, AppsFlyerLib.CALLS.size());
        assertEquals(Arrays.asList(ADWORDS + "LOGIN|0.00|true"), AdWordsConversionReporter.CALLS);
        assertFalse(AppEventsLogger.CALLS.toString().contains("logEvent"));
    }
}
