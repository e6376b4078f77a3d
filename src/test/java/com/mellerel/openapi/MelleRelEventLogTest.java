/*
 * Drives the SDK's game-event, ad-event and statistics calls after adInit, then checks the rows
 * that StandInServer.reports() collects. It polls until each expected row arrives. Every test
 * instance appends a nanoTime suffix to its server, account, role and event names, so a lookup can
 * only match rows this instance sent. find scans the reports for an event_id and an optional
 * server, row waits for that match, and extra reads one key from a row's JSON extras column.
 * logSwitches also inspects Robolectric's ShadowLog to see which SDK log tags were written while
 * each switch was on or off.
 */
package com.mellerel.openapi;

import static com.mellerel.openapi.MelleRelTestSupport.activity;
import static com.mellerel.openapi.MelleRelTestSupport.api;
import static com.mellerel.openapi.MelleRelTestSupport.idle;
import static com.mellerel.openapi.MelleRelTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.openapi.MelleRelTestSupport.Recorder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StandInServer;

/** The SDK's event log as the game feeds it, seen as rows on the stand-in report server. */
@RunWith(RobolectricTestRunner.class)
public class MelleRelEventLogTest {

    private static final int CHINA = MelleRelPublicVariables.SP_URL_TYPE_CHINA;

    /**
     * JUnit makes a new instance for each test, so each test gets its own suffix.
     */
    private final String id = Long.toString(System.nanoTime());

    @BeforeClass
    public static void startServer() {
        // Started once, before any test in the class, so every call below has a server to report
        // to.
        StandInServer.start();
    }

    /** adInit starts the event log without the login plug-in. */
    @Before
    public void startEventLog() {
        // Runs before every test, so each test's events go through a freshly initialised event
        // log.
        api().adInit(activity(), CHINA);
    }

    private GameData gameData() {
        GameData data = new GameData();
        data.setServerId("s" + id);
        data.setAccountId("acc" + id);
        data.setRoleId("r" + id);
        data.setRoleName("hero" + id);
        return data;
    }

    /**
     * Returns the first row whose event_id matches and, when server is non-null, whose server
     * column matches too; a null server accepts any server. Returns null if no such row has
     * arrived yet.
     */
    private static Map<String, String> find(String event, String server) {
        for (Map<String, String> row : StandInServer.reports()) {
            if (event.equals(row.get("event_id")) && (server == null || server.equals(row.get("server")))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Polls through waitUntil (at most 10 s, failing the test on timeout), then searches once more
     * to return the matching row.
     */
    private static Map<String, String> row(final String event, final String server) throws Exception {
        waitUntil("report row " + event, () -> find(event, server) != null);
        return find(event, server);
    }

    /**
     * Parses the row's extras column as a JSON object and returns the key's string value, or null
     * when the key is absent.
     */
    private static String extra(Map<String, String> row, String key) throws Exception {
        return new JSONObject(row.get("extras")).optString(key, null);
    }

    @Test
    public void gameEventsReachReportServerAsEventLogRows() throws Exception {
        GameData data = gameData();
        // enterGame and levelUp go through the generic onGameEvent while role creation has its own
        // call; each must still appear under its STAT_EVENT_* id.
        api().onGameEvent("enterGame", data);
        api().onCreatRole(data);
        api().onGameEvent("levelUp", data);

        Map<String, String> enter = row(MelleRelPublicVariables.STAT_EVENT_ENTER_GAME, data.getServerId());
        // 1001 is the same osdk_conf_id that getPlatformConfig returns in MelleRelOpenApiTest.
        assertEquals("1001", enter.get("os_config_id"));
        assertEquals(data.getAccountId(), enter.get("account"));
        assertEquals(data.getRoleName(), enter.get("rolename"));
        assertEquals(data.getRoleId(), enter.get("role_id"));
        row(MelleRelPublicVariables.STAT_EVENT_CREATE_ROLE, data.getServerId());
        row(MelleRelPublicVariables.STAT_EVENT_LEVEL_UP, data.getServerId());
    }

    @Test
    public void adEventIsLoggedWithItsParameters() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("placement", "shop");
        // The lookup below passes a null server because an ad event carries no GameData; its
        // parameters come back inside extras.
        api().adEvent("ad_click_" + id, params);
        assertEquals("shop", extra(row("ad_click_" + id, null), "placement"));
    }

    @Test
    public void statisticsInitAndCalls() throws Exception {
        Recorder init = new Recorder();
        // idle delivers the posted callback, so init.codes holds exactly one SUCCESS before the
        // calls that follow.
        api().statisticsInit(activity(), CHINA, init);
        idle();
        assertEquals(Collections.singletonList(ErrorCode.SUCCESS), init.codes);

        // Account info set here is merged into the extras of later statistics rows; the vip=3
        // checks on the custom, pause and resume rows depend on it.
        api().statisticsSetAccountInfo(Collections.singletonMap("vip", "3"));
        api().statisticsOnCustomEvent("stat_" + id, Collections.singletonMap("level", "7"));
        api().statisticsError("stat_err_" + id, Collections.singletonMap("code", "42"));
        api().statisticsOnPause();
        api().statisticsOnResume();
        // Clearing the account info afterwards does not affect the rows checked below; they
        // already carry vip, as the assertions show.
        api().statisticsSetAccountInfo(new HashMap<String, String>());

        Map<String, String> custom = row("stat_" + id, null);
        assertEquals("7", extra(custom, "level"));
        assertEquals("3", extra(custom, "vip"));
        Map<String, String> error = row("stat_err_" + id, null);
        assertEquals("42", extra(error, "code"));
        // Custom events and errors must differ in event_type, not only in name.
        assertNotEquals(custom.get("event_type"), error.get("event_type"));
        // Pause and resume are logged as rows whose event_id is the method name itself.
        assertEquals("3", extra(row("statisticsOnPause", null), "vip"));
        assertEquals("3", extra(row("statisticsOnResume", null), "vip"));
    }

    @Test
    public void logSwitches() throws Exception {
        GameData data = gameData();
        // With the stat log off, onEnterGame must leave no row; only the main-page event, sent
        // after switching back on, reaches the server.
        api().isOpenStatLog(false);
        api().onEnterGame(data);
        api().isOpenStatLog(true);
        api().onOpenMainPage(data);
        // rows are stored and sent in order, so the first would be there by now
        row(MelleRelPublicVariables.STAT_EVENT_OPEN_MAINVIEW, data.getServerId());
        assertNull(find(MelleRelPublicVariables.STAT_EVENT_ENTER_GAME, data.getServerId()));

        // Drops earlier captured log lines, so hasLog only sees what the calls below produce.
        ShadowLog.clear();
        api().isOpenLog(false);
        api().onGameInitEnd();
        assertFalse(hasLog("melleRel: MelleRelManager"));
        api().isOpenLog(true);
        api().onGameInitEnd();
        assertTrue(hasLog("melleRel: MelleRelManager"));

        // The ad module log starts off, so the quiet event writes nothing under the ad manager tag
        // even though the general log is on at this point.
        api().adEvent("ad_quiet_" + id, null);
        assertFalse(hasLog("melleRel: MelleRelAdManager"));
        api().setOpenAdModuleLog(true);
        api().adEvent("ad_loud_" + id, null);
        // Both switches go off again before the assertion so later tests run quiet; the ad manager
        // line was already captured by ShadowLog.
        api().setOpenAdModuleLog(false);
        api().isOpenLog(false);
        assertTrue(hasLog("melleRel: MelleRelAdManager"));
    }

    /**
     * True when any captured line has exactly this tag at DEBUG priority or above (DEBUG, INFO,
     * WARN, ERROR, ASSERT); VERBOSE lines never count.
     */
    private static boolean hasLog(String tag) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.type >= Log.DEBUG) {
                return true;
            }
        }
        return false;
    }
}
