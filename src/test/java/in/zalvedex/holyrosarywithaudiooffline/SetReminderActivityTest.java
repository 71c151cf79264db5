/*
 * Tests the reminder screen. It opens at 20:00 with no day chosen. Saving 07:30 on Monday and
 * Friday stores the hour, minute and each day's flag in AppPreferences, arms a daily repeating
 * broadcast alarm for DailyAlarmReceiver and creates the notification channel. Opening the screen
 * again shows the stored values. The time is fixed through WallClock and reset after the test.
 */
package in.zalvedex.holyrosarywithaudiooffline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import in.zalvedex.holyrosarywithaudiooffline.utils.DailyAlarmReceiver;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SetReminderActivityTest {
    /**
     * Preference keys for the days, in the same order as the switches that follow.
     */
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final int[] SWITCHES = {R.id.reminderMon, R.id.reminderTue, R.id.reminderWed, R.id.reminderThu,
            R.id.reminderFri, R.id.reminderSat, R.id.reminderSun};

    @After
    public void restoreClock() {
        // WallClock is static, so it is reset to stop the fixed Monday from leaking into later
        // tests.
        WallClock.reset();
    }

    @Test
    public void savingTheTimeAndDaysStoresThemAndArmsTheDailyAlarm() {
        WallClock.set(Calendar.MONDAY, 10, 0);
        SetReminderActivity screen = Robolectric.buildActivity(SetReminderActivity.class).setup().get();
        TimePicker picker = screen.findViewById(R.id.timePicker);
        assertEquals(20, picker.getHour());
        assertEquals(0, picker.getMinute());
        for (int id : SWITCHES) {
            assertFalse(((CompoundButton) screen.findViewById(id)).isChecked());
        }

        picker.setHour(7);
        picker.setMinute(30);
        ((CompoundButton) screen.findViewById(R.id.reminderMon)).setChecked(true);
        ((CompoundButton) screen.findViewById(R.id.reminderFri)).setChecked(true);
        screen.findViewById(R.id.saveReminderButton).performClick();
        // Saving closes the screen at once.
        assertTrue(screen.isFinishing());

        SharedPreferences preferences = AppPreferences.getPreferences(screen);
        assertEquals(7, preferences.getInt("hour", -1));
        assertEquals(30, preferences.getInt("minute", -1));
        for (String day : DAYS) {
            // The fallback is the opposite of the expected value for mon, tue, wed, thu, sat and
            // sun, so for those days the check requires the key to have been stored; the day name
            // is the failure message.
            assertEquals(day, day.equals("mon") || day.equals("fri"), preferences.getBoolean(day, !day.equals("mon")));
        }

        // 10:00 on Monday: the next 07:30 is on Tuesday.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(screen.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The sets leave the milliseconds as they were, so both sides are divided by 1000 and
        // compared in whole seconds.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 7);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        assertEquals(next.getTimeInMillis() / 1000, alarm.getTriggerAtMs() / 1000);
        // The alarm repeats once a day after its first trigger.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(88, operation.getRequestCode());
        // The alarm's operation is a broadcast PendingIntent aimed at DailyAlarmReceiver.
        assertEquals(DailyAlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        // Saving also creates the notification channel that the reminder posts to.
        assertNotNull(screen.getSystemService(NotificationManager.class).getNotificationChannel("solmelia_notification_channel"));

        // Opened again, the screen shows the stored values; Back leaves it.
        SetReminderActivity again = Robolectric.buildActivity(SetReminderActivity.class).setup().get();
        TimePicker shown = again.findViewById(R.id.timePicker);
        assertEquals(7, shown.getHour());
        assertEquals(30, shown.getMinute());
        assertTrue(((CompoundButton) again.findViewById(R.id.reminderFri)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.reminderTue)).isChecked());
        again.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(again.isFinishing());
    }
}
