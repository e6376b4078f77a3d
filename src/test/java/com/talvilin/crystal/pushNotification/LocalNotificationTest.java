/*
 * Checks local push scheduling under Robolectric. pushLocalNotification takes underscore-separated
 * entries and schedules alarms through AlarmManager. Each alarm's broadcast posts notification
 * 1000, which reopens the game. Tests read the shadow alarm list, fire an alarm's PendingIntent or
 * send the LOCAL_PUSH broadcast by hand, then idle the main looper so the receiver runs before the
 * posted notification is inspected.
 */
package com.talvilin.crystal.pushNotification;

import static com.talvilin.crystal.CrystalTestSupport.await;
import static com.talvilin.crystal.CrystalTestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.talvilin.crystal.en.supersdl.TalviLinActivity;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * 86,400,000 ms; the repeat intervals checked below are whole multiples of it.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static ShadowAlarmManager alarms() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private static Notification awaitNotification() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every push is expected under notification id 1000, whatever the entry's own id.
        return await(() -> shadowOf(nm).getNotification(1000));
    }

    private static void assertOpensGame(Notification n, String title, String text) {
        assertEquals(title, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(text, n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TalviLinActivity.class.getName(), open.getComponent().getClassName());
        // The flags must equal exactly SINGLE_TOP plus CLEAR_TOP, so a tap returns to the running
        // game instead of stacking a new copy of it.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, open.getFlags());
    }

    @Test
    public void scheduledRepeatingPushFiresNotificationThatOpensGameAndCanBeCancelled() throws Exception {
        startGame();
        // Entry fields are id 3, title Hi, text Come back, time 20:30, two flags 1 and 1, and a
        // 2-day period, which gives an interval of 2 * DAY.
        TalviLinLocalNotification.getInstance().pushLocalNotification("3_Hi_Come back_20:30_1_1_2");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(2 * DAY, alarm.getIntervalMs());

        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertOpensGame(awaitNotification(), "Hi", "Come back");
        // A repeating alarm stays scheduled after it fires.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // The same entry with its sixth field set to 0 removes the alarm for id 3.
        TalviLinLocalNotification.getInstance().pushLocalNotification("3_Hi_Come back_20:30_1_0_2");
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void pushSentAgainWithSameIdFiresNewMessage() throws Exception {
        startGame();
        TalviLinLocalNotification.getInstance().pushLocalNotification("3_Hi_Come back_20:30_1_1_2");
        // Pushing id 3 again replaces the message the alarm will show, so firing it posts News.
        TalviLinLocalNotification.getInstance().pushLocalNotification("3_News_Event starts_20:30_1_1_2");
        alarms().peekNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertOpensGame(awaitNotification(), "News", "Event starts");
    }

    @Test
    public void receiverPostsOneOffPushAndDropsItsAlarm() throws Exception {
        startGame();
        TalviLinLocalNotification.getInstance().pushLocalNotification("7_Gift_Open the chest_09:00_0_1_1");
        // Mimics the broadcast for entry 7: ID 7, msg7 holding title_text, and isRepeat 0,
        // matching the 0 in the entry's fifth field.
        Intent push = new Intent("LOCAL_PUSH").putExtra("ID", "7").putExtra("msg7", "Gift_Open the chest").putExtra("isRepeat", "0");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertOpensGame(awaitNotification(), "Gift", "Open the chest");
        // Once a one-off push has been shown, its alarm is gone.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    /** Entries joined by "_&_", exactly 7 fields, time HH:MM read in GMT+8, a day count below 2 meaning daily. */
    @Test
    public void pushEntryParsingRules() throws Exception {
        startGame();
        // Entry 1 is valid with period 0, read as daily. Entry 2 has time 2030 with no colon,
        // entry 4 has six fields and entry 5 has eight, so none of these is scheduled. Entry 3 is
        // valid with 5 days, giving intervals DAY and 5 * DAY.
        TalviLinLocalNotification.getInstance().pushLocalNotification(
                "1_A_a_20:30_1_1_0_&_2_B_b_2030_1_1_1_&_3_C_c_21:00_1_1_5_&_4_D_d_21:00_1_1_&_5_E_e_x_21:00_1_1_1");
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        List<Long> intervals = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            intervals.add(alarm.getIntervalMs());
            if (shadowOf(alarm.operation).getRequestCode() == 1) {
                // Expected fire time is today's 20:30 at GMT+8, moved to tomorrow if already past;
                // at 21:00 GMT+8, for example, it lies 23.5 hours ahead.
                ZonedDateTime at = Instant.ofEpochMilli(now).atZone(ZoneOffset.ofHours(8)).withHour(20).withMinute(30).withSecond(0).withNano(0);
                long target = at.toInstant().toEpochMilli() < now ? at.plusDays(1).toInstant().toEpochMilli() : at.toInstant().toEpochMilli();
                // The wall-clock target is shifted onto the elapsed-realtime base the alarm uses,
                // with 5 s allowed for time spent in the test.
                assertEquals(elapsed + target - now, alarm.getTriggerAtMs(), 5000);
            }
        }
        // Sorted because the order of the alarm list is not relied on.
        intervals.sort(null);
        assertEquals(java.util.Arrays.asList(DAY, 5 * DAY), intervals);
    }
}
