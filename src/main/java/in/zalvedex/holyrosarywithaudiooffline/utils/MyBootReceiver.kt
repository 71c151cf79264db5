/*
 * Re-arms the daily reminder after the device boots, and also when asked to. arm reads the stored
 * hour and minute and schedules an inexact repeating wakeup alarm to DailyAlarmReceiver at the
 * next such time. On Android O and later it also registers the reminder channel.
 */
package `in`.zalvedex.holyrosarywithaudiooffline.utils

import prefs.AppPreferences
import app.solmelia.media.NotificationHelper
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import java.util.Calendar

class MyBootReceiver : BroadcastReceiver() {

    lateinit var notificationManager: NotificationManager
    val repeatIntervalMillis = AlarmManager.INTERVAL_DAY.toLong()
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            arm(context)
        }
    }

    /**
     * Arms the daily reminder alarm at the stored time and creates the reminder channel. The
     * reminder screen calls this after saving, so both arm the same alarm.
     */
    fun arm(context: Context) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationIntent = Intent(context, DailyAlarmReceiver::class.java)
        // The component and request code 88 are the same on every call, so FLAG_UPDATE_CURRENT
        // reuses one pending intent. The new alarm then replaces the earlier one instead of adding
        // a second.
        val notificationPendingIntent = PendingIntent.getBroadcast(
            context, 88, notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        Log.d("=======", "=====[START] - setAlarmOnBoot()")
        val calendar = Calendar.getInstance()
        val preferences = AppPreferences.getPreferences(context)
        // Defaults to 20:00 when nothing is stored. If the preferences are null, the current hour
        // and minute are kept.
        val hour = preferences?.getInt("hour", 20)
        if (hour != null) calendar[Calendar.HOUR_OF_DAY] = hour
        val minute = AppPreferences.getPreferences(context)?.getInt("minute", 0)
        if (minute != null) calendar[Calendar.MINUTE] = minute

        // Set the seconds to 0
        calendar[Calendar.SECOND] = 0

        // A time that has already passed today is moved to tomorrow. At 21:30 with 20:00 stored,
        // the first alarm goes to 20:00 the next day.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.HOUR_OF_DAY, 24)
        }
        // Inexact delivery lets the system shift each firing to batch it with other alarms, and
        // RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            repeatIntervalMillis,
            notificationPendingIntent
        )



        // Check if the device is running Oreo or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The helper calls configure the channel before it is registered.
            val stand = NotificationHelper.createStandChannel()
            NotificationHelper.enableStandLights(stand)
            NotificationHelper.setStandLightColor(stand)
            NotificationHelper.setStandLockscreenVisibility(stand)
            NotificationHelper.enableStandVibration(stand)
            NotificationHelper.setStandDescription(stand)
            notificationManager.createNotificationChannel(stand)
        }
    }
}
