/*
 * Exercises the utils package under Robolectric: the in-game web page, the running-app check, the
 * OpenUDID service and the assorted helpers of TalviLinUtils. The running-app tests register fake
 * packages and process lists in shadows, then call checkAppIsRunning and read the answer it posts
 * to Unity from a separate thread. File helpers are checked for content and size, for copies by
 * MD5, and through /proc/self/fd for handles left open. One custom shadow makes each call to
 * getRunningAppProcesses return a fresh list.
 */
package com.talvilin.crystal.utils;

import static com.talvilin.crystal.CrystalTestSupport.await;
import static com.talvilin.crystal.CrystalTestSupport.awaitUnity;
import static com.talvilin.crystal.CrystalTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.talvilin.crystal.configuration.TalviLinConfig;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrystalUtilsTest {

    @Test
    public void webPageOpensUrlAndMarksGameInWebUntilClosed() {
        TalviLinActivity game = startGame().get();
        // The page reads its address from this static field, so it is set before the activity
        // starts.
        TalvilinOpenURL.loadURL = "https://help.example/faq";
        game.startActivity(new Intent(game, TalvilinOpenURL.class));
        // Robolectric records started activities without launching them, so the page is built from
        // the recorded intent and taken through setup.
        ActivityController<TalvilinOpenURL> page = Robolectric.buildActivity(TalvilinOpenURL.class,
                shadowOf(game).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(game.getResources().getIdentifier("webView", "id", game.getPackageName()));
        assertEquals("https://help.example/faq", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The flag is raised while the page is open and is expected false again only after the
        // activity is destroyed, as checked below.
        assertTrue(TalviLinConfig.Game_Is_EnterWeb);
        page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertFalse(TalviLinConfig.Game_Is_EnterWeb);
    }

    /**
     * Registers an installed package labelled with the given name, whose process name equals the
     * package name, so a running process named after the package can be tied back to the label.
     */
    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.processName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(TalviLinActivity.getInstance().getPackageManager()).installPackage(info);
    }

    /** Names are tried in order; an installed app whose process is not running does not count. */
    @Test
    public void runningAppCheckReportsFirstRunningMatch() throws Exception {
        TalviLinActivity game = startGame().get();
        install("com.example.third", "Third Game");
        install("com.example.other", "Other Game");
        // Only com.example.other is running; com.example.third is installed but idle, and Missing
        // Game is not installed at all.
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        running.add(new ActivityManager.RunningAppProcessInfo("com.example.other", 4321, null));
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        // Names are separated by ';' and need only be part of a label: Other finds Other Game,
        // while Third is passed over because no process runs for it.
        TalvilinCheckProcess.getInstance().checkAppIsRunning("Missing Game;Third;Other");
        assertEquals("Other Game", awaitUnity("OnCheckAppProcessCallBack"));
    }

    /** As on a device, each caller gets its own copy of the running-process list. */
    @Implements(ActivityManager.class)
    public static class ProcessListCopies extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
            // Returns a new ArrayList on each call, so one check's changes to its list never show
            // in another check's list.
            return new ArrayList<>(super.getRunningAppProcesses());
        }
    }

    /** Two checks sent together each report their own match. */
    @Test
    @Config(shadows = ProcessListCopies.class)
    public void runningAppChecksSentTogetherEachReportTheirMatch() throws Exception {
        TalviLinActivity game = startGame().get();
        install("com.example.third", "Third Game");
        install("com.example.other", "Other Game");
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        running.add(new ActivityManager.RunningAppProcessInfo("com.example.third", 4320, null));
        running.add(new ActivityManager.RunningAppProcessInfo("com.example.other", 4321, null));
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
        StringBuilder names = new StringBuilder();
        // 2000 unmatched names ahead of Third keep the first check busy, so the second check runs
        // while the first is still going.
        for (int i = 0; i < 2000; i++) {
            names.append("Missing Game ").append(i).append(';');
        }
        TalvilinCheckProcess.getInstance().checkAppIsRunning(names + "Third");
        TalvilinCheckProcess.getInstance().checkAppIsRunning("Other");
        List<String> reported = new ArrayList<>();
        await(() -> {
            reported.clear();
            // MESSAGES is written from the checking threads, so it is read under its own lock;
            // m[1] is the callback name and m[2] the message.
            synchronized (UnityPlayer.MESSAGES) {
                for (String[] m : UnityPlayer.MESSAGES) {
                    if (m[1].equals("OnCheckAppProcessCallBack")) {
                        reported.add(m[2]);
                    }
                }
            }
            // Polls until both answers are in; the list is rebuilt on each round so no answer is
            // counted twice.
            return reported.size() >= 2 ? Boolean.TRUE : null;
        });
        // Sorted because the two threads may answer in either order.
        reported.sort(null);
        assertEquals(Arrays.asList("Other Game", "Third Game"), reported);
    }

    /** A list of separators only names no app: the check ends without an error. */
    @Test
    public void runningAppCheckOfSeparatorsOnlyEndsCleanly() throws Exception {
        startGame();
        List<Throwable> uncaught = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes a worker thread lands in this list instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            TalvilinCheckProcess.getInstance().checkAppIsRunning(";");
            // Waits up to 5 s on each thread whose class is nested in TalvilinCheckProcess, so the
            // check's end is seen before the assertion.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t.getClass().getEnclosingClass() == TalvilinCheckProcess.class) {
                    t.join(5000);
                }
            }
        } finally {
            // Restored in finally so that later tests keep the earlier handler even when the join
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(new ArrayList<Throwable>(), uncaught);
    }

    /** Whether this process holds a file handle on file (Linux /proc). */
    private static boolean heldOpen(File file) throws Exception {
        // Entries under /proc/self/fd are symlinks to the real paths of open files, so the
        // canonical path is what gets compared; this works only on Linux.
        String target = file.getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (target.equals(Files.readSymbolicLink(fd.toPath()).toString())) {
                    return true;
                }
            } catch (IOException closedMeanwhile) {
                // the handle was closed after the listing
            }
        }
        return false;
    }

    @Test
    public void openUdidIsKeptAndServedToOtherApps() throws Exception {
        startGame();
        String id = TalviLinUtils.getInstance().getOpenUDID();
        // The literal text null counts as no id.
        assertNotEquals("null", id);
        IBinder binder = Robolectric.buildService(TalviLinOpenUDIDService.class).create().get()
                .onBind(new Intent("org.OpenUDID.GETUDID"));
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The request carries one int; the reply echoes that int first and then gives the id
        // string.
        data.writeInt(77);
        data.setDataPosition(0);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        reply.setDataPosition(0);
        assertEquals(77, reply.readInt());
        assertEquals(id, reply.readString());
        // A fresh activity start must return the stored id rather than make a new one.
        Robolectric.buildActivity(TalviLinActivity.class).setup();
        assertEquals(id, TalviLinUtils.getInstance().getOpenUDID());
    }

    @Test
    public void utilities() throws Exception {
        TalviLinActivity game = startGame().get();
        TalviLinUtils u = TalviLinUtils.getInstance();
        // The known MD5 of abc as lowercase hex; getMD5Str must agree with md5Hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", u.md5Hex("abc"));
        assertEquals(u.md5Hex("abc"), u.getMD5Str("abc"));
        // Standard Base64 with padding: hello gives aGVsbG8=.
        assertEquals("aGVsbG8=", u.encodeBase64("hello"));
        assertEquals("hello", u.decodeBase64("aGVsbG8="));

        File dir = new File(game.getFilesDir(), "talvilin/log");
        // The test never creates talvilin/log, so writeSDFile has to make those folders itself.
        assertTrue(u.writeSDFile(dir + "/log.ini", "v1"));
        assertEquals("v1", u.readSDFile(dir + "/log.ini"));
        u.fileRaname(dir + "/log.ini", dir + "/old.ini");
        assertFalse(u.fileIsExists(dir + "/log.ini", false));
        // v1 is two bytes, so the renamed file has kept its content.
        assertEquals(2, u.getFileSize(dir + "/old.ini"));
        // The helpers must close their streams, so no descriptor may still point at the renamed or
        // copied file.
        assertFalse(heldOpen(new File(dir, "old.ini")));
        u.saveCommonFile(dir + "/old.ini", dir + "/copy.ini");
        assertFalse(heldOpen(new File(dir, "copy.ini")));
        assertEquals(TalviLinUtils.getFileMD5(new File(dir, "old.ini")), TalviLinUtils.getFileMD5(new File(dir, "copy.ini")));
        // Clears talvilin together with its subfolders; dir.list() below would be null if log
        // itself were deleted, so the emptied log folder is expected to remain.
        u.deleteFolderFile(dir.getParent(), true);
        assertEquals(0, dir.list().length);
        assertFalse(u.readAssetText("spsdk_config").isEmpty());
        assertEquals("", u.getFromAssets("no/such/asset"));
        // A missing drawable leaves no file behind; the image folder is made on first use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("", u.getDrawableImagePath("no_such_drawable"));
        // app_icon exists, so a non-empty image file is written and its path returned.
        assertTrue(new File(u.getDrawableImagePath("app_icon")).length() > 0);

        assertEquals("Crystal", u.getAppName());
        assertEquals("1.0", u.getVersionName());
        assertEquals(1, u.getVersionCode());
        // Manifest meta-data yzsdk_channelid is read back as the text 1001.
        assertEquals("1001", u.readAndroidManistFrestConfig(true, "yzsdk_channelid"));
        TimeZone zone = TimeZone.getDefault();
        // The default zone is forced to UTC so the reply is fixed, and the earlier default is put
        // back afterwards for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Format is TimeZoneName@value@ plus the display name, then @with@TimeZoneId@value@ plus
        // the id.
        assertEquals("TimeZoneName@value@UTC@with@TimeZoneId@value@UTC", u.getTimeZone());
        TimeZone.setDefault(zone);

        u.setFullScreen();
        assertNotEquals(0, game.getWindow().getAttributes().systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // false takes the wake lock and true lets it go.
        u.setScreenUnlock(false);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        u.setScreenUnlock(true);
        assertFalse(lock.isHeld());

        u.showToast("saved");
        u.alert("Notice", "Update ready");
        // The toast and the alert are posted to the main thread, so the looper is run before
        // either is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Update ready", shadowOf(alert).getMessage());

        // The first call finds no earlier click; a second call within 5 ms counts as a fast double
        // click.
        assertFalse(u.isFastDoubleClick());
        Thread.sleep(5);
        assertTrue(u.isFastDoubleClick());
    }
}
