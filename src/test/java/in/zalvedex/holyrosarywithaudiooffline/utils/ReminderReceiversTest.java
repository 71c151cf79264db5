/*
 * Robolectric checks of the reminder broadcast receivers. WallClock shifts the default time zone
 * so that the wall clock reads a chosen weekday and time, and it is reset after each test. The
 * first test enables Monday and Friday in the app preferences and feeds DailyAlarmReceiver an
 * intent on a Tuesday and then on a Monday, checking notification 88. The second test stores a
 * reminder time and sends the receivers two broadcasts: one that must do nothing and a boot
 * broadcast that must arm a daily alarm and create a high-importance notification channel.
 */
package in.zalvedex.holyrosarywithaudiooffline.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import in.zalvedex.holyrosarywithaudiooffline.MainActivity;
import in.zalvedex.holyrosarywithaudiooffline.WallClock;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ReminderReceiversTest {
    /**
     * The same application context is used for preferences, system services and broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreClock() {
        WallClock.reset();
    }

    @Test
    public void alarmPostsTheDaysReminderOnEnabledWeekdaysOnly() {
        AppPreferences.getPreferences(context).edit().putBoolean("mon", true).putBoolean("fri", true).commit();
        ShadowNotificationManager notifications = shadowOf(context.getSystemService(NotificationManager.class));

        // Tuesday is not enabled, so no notification may be posted.
        WallClock.set(Calendar.TUESDAY, 20, 0);
        new DailyAlarmReceiver().onReceive(context, new Intent(context, DailyAlarmReceiver.class));
        assertEquals(0, notifications.size());

        // Monday is enabled; the reminder must name the Joyful Mysteries, offer Start Prayer and
        // open MainActivity when tapped.
        WallClock.set(Calendar.MONDAY, 20, 0);
        new DailyAlarmReceiver().onReceive(context, new Intent(context, DailyAlarmReceiver.class));
        Notification reminder = notifications.getNotification(88);
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Joyful Mysteries"));
        assertEquals("Start Prayer", reminder.actions[0].title.toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootReArmsTheStoredTimeAndOtherBroadcastsDoNothing() {
        // Monday 10:00, before the stored 20:15.
        WallClock.set(Calendar.MONDAY, 10, 0);
        AppPreferences.getPreferences(context).edit().putInt("hour", 20).putInt("minute", 15).commit();
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // Called directly with a time zone change: the receiver must schedule nothing and not even
        // create its channel.
        new MyBootReceiver().onReceive(context, new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(notificationManager.getNotificationChannel("solmelia_notification_channel"));

        // Sent through the application so receivers declared in the manifest get it; idling
        // delivers it.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // 10:00 now, so 20:15 is still to come today.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The expected trigger is today at 20:15:00 on the shifted clock. Milliseconds are left at
        // their current value, which the division by 1000 below discards.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 20);
        today.set(Calendar.MINUTE, 15);
        today.set(Calendar.SECOND, 0);
        assertEquals(today.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Request code 88, the same number the reminder notification uses.
        assertEquals(88, shadowOf(alarm.operation).getRequestCode());
        assertEquals(DailyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Boot is the broadcast that creates the channel, with high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notificationManager.getNotificationChannel("solmelia_notification_channel").getImportance());
    }
}
