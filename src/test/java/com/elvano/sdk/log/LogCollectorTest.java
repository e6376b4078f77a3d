package com.elvano.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elvano.android.framework.DbUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogCollectorTest {

    private Application app;
    /**
     * Opens the same database the collector writes, so pending rows can be counted and read.
     */
    private DbUtils db;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the server's recorded reports between tests. The server itself is started only
        // once per class.
        StandInServer.reset();
        restart();
        app = RuntimeEnvironment.getApplication();
        db = DbUtils.create(app, "LogCollector", 2, null);
    }

    /** A new process start: LogCollector forgets its handler (init runs once per process). */
    private static void restart() throws Exception {
        // Depends on the private static field's name. Renaming it breaks every test's setup.
        Field f = LogCollector.class.getDeclaredField("mLogHandler");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static List<Map<String, String>> reports(String event) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : StandInServer.reports()) {
            if (event.equals(row.get("event_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Polls every 50 ms for up to 15 s, then checks once more. A condition that turns true right
     * at the deadline still passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    private long stored() throws Exception {
        return db.count(UploadInfo.class);
    }

    @Test
    public void savedLogIsUploadedAndThenDeleted() throws Exception {
        // The test expects this init to report to the global URL below, while plain init(app) in
        // the other tests reports elsewhere.
        LogCollector.init(app, true);
        LogInfo info = LogInfo.internalNormal("YZ_GTASDK_GuestLogin");
        info.setAccount("player1");
        info.setRoleId("r7");
        info.add("k", "\u4e2d");
        LogCollector.save(info);

        waitFor(() -> reports("YZ_GTASDK_GuestLogin").size() == 1);
        Map<String, String> row = reports("YZ_GTASDK_GuestLogin").get(0);
        assertEquals("https://stat.global-report.example/report", row.get("_url"));
        assertEquals("internal_normal", row.get("event_type"));
        assertEquals("player1", row.get("account"));
        assertEquals("r7", row.get("role_id"));
        assertEquals("{\"k\":\"\\u4e2d\"}", row.get("extras"));
        assertEquals(app.getPackageName(), row.get("package_name"));
        assertEquals("android", row.get("os_type"));
        // The row is deleted only after the report has arrived.
        waitFor(() -> stored() == 0);
    }

    @Test
    public void crashIsStoredPreviousHandlerCalledAndSentAtNextStart() throws Exception {
        final Throwable[] passedOn = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before init, so the collector's handler finds it and passes the crash on to
        // it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
        try {
            LogCollector.init(app);
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
            assertEquals(1, stored());
            // A crash is only stored when it happens. It is not sent until the next start.
            assertTrue(reports("crash").isEmpty());

            restart();
            // A new init in a fresh process state sends the stored crash.
            LogCollector.init(app);
            waitFor(() -> reports("crash").size() == 1);
            Map<String, String> row = reports("crash").get(0);
            assertEquals("https://stat.cn-report.example/report", row.get("_url"));
            assertEquals("crash", row.get("event_type"));
            assertTrue(row.get("stack").startsWith("Exception: java.lang.IllegalStateException: boom\n"));
        } finally {
            // Restores the JVM-wide default handler so other tests don't inherit the fake one.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void uploadLevelDecidesWhichTypesAreKept() throws Exception {
        LogCollector.init(app);
        // At the default level, the debug log is neither sent nor kept. The cmd log goes to its
        // own cmd URL.
        LogCollector.save(LogInfo.internalDebug("debug1"));
        LogCollector.save(LogInfo.cmd("cmd1"));
        waitFor(() -> reports("cmd1").size() == 1);
        assertEquals("https://cmd.stat-report.example/cmdReport", reports("cmd1").get(0).get("_url"));

        // Raising the level lets debug logs through but, as asserted below, drops internal_normal
        // ones.
        LogCollector.setUploadLevel(LogType.INTERNAL_DEBUG.getValue());
        LogCollector.save(LogInfo.internalNormal("normal2"));
        LogCollector.save(LogInfo.internalDebug("debug2"));
        waitFor(() -> reports("debug2").size() == 1);
        assertTrue(reports("debug1").isEmpty());
        assertTrue(reports("normal2").isEmpty());
    }

    @Test
    public void dailyCapOfErrorLogsResetsOnANewDay() throws Exception {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // With no send_date stored, the first send counts as a new day. The preset 1000 is reset,
        // and one send leaves the count at 1.
        prefs.edit().putInt("max_send_count", 1000).commit();
        LogCollector.init(app);
        LogCollector.save(LogInfo.internalError());
        waitFor(() -> reports("error").size() == 1);
        assertEquals(1, prefs.getInt("max_send_count", 0));
        assertEquals(new Date().getDate(), new Date(prefs.getLong("send_date", 0)).getDate());

        // Sets the count back to 1000, now with today's date, which the cap treats as used up. The
        // next error log is kept but not sent.
        prefs.edit().putInt("max_send_count", 1000).commit();
        LogCollector.save(LogInfo.externalError());
        waitFor(() -> stored() == 1);
        // Gives a wrongful upload time to arrive, so the single-report assertion means something.
        Thread.sleep(500);
        assertEquals(1, reports("error").size());
        assertEquals(1000, prefs.getInt("max_send_count", 0));

        // Moving send_date a week back starts a new day, so flush sends the held external error.
        prefs.edit().putLong("send_date", System.currentTimeMillis() - 7 * 24 * 3600 * 1000L).commit();
        LogCollector.flush();
        waitFor(() -> reports("error").size() == 2);
        assertEquals("external_error", reports("error").get(1).get("event_type"));
    }

    @Test
    public void aNewLogIsKeptWhenTheTableIsFull() throws Exception {
        // 100 error logs held back by today's cap fill the table
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Today's date with a count of 1000 holds back every error log, so all 100 stay stored.
        prefs.edit().putInt("max_send_count", 1000).putLong("send_date", System.currentTimeMillis()).commit();
        LogCollector.init(app);
        for (int i = 0; i < 100; i++) {
            LogCollector.save(LogInfo.internalError());
        }
        waitFor(() -> stored() == 100);

        LogCollector.save(LogInfo.internalNormal("newest"));
        waitFor(() -> reports("newest").size() == 1);
        assertEquals("internal_normal", reports("newest").get(0).get("event_type"));
        // The table had 100 rows. One held error is dropped to make room for the newest log, which
        // is then sent and deleted, leaving 99.
        waitFor(() -> stored() == 99);
    }

    @Test
    public void failedUploadIsRetriedThenDroppedAfterThreeFailures() throws Exception {
        LogCollector.init(app);
        // Nothing listens on port 1 of the loopback address, so every upload attempt fails.
        LogCollector.changeUrl("http://127.0.0.1:1/report");
        LogCollector.save(LogInfo.internalNormal("lost"));
        // After two failed attempts the row is still kept. After the next failure it is gone, and
        // no report has reached the server.
        waitFor(() -> stored() == 1 && ((UploadInfo) db.findFirst(UploadInfo.class)).getUploadTimes() == 2);
        waitFor(() -> stored() == 0);
        assertTrue(StandInServer.reports().isEmpty());
    }
}
