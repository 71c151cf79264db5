/*
 * Handles the daily reminder alarm. It picks a message for today's weekday, builds a high-priority
 * notification that opens MainActivity, and posts it only when the stored flag for today's day key
 * is true. The pending intent and the notification both use id 88, so a new reminder replaces one
 * that is still showing.
 */
package `in`.zalvedex.holyrosarywithaudiooffline.utils

import prefs.AppPreferences
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import `in`.zalvedex.holyrosarywithaudiooffline.MainActivity
import `in`.zalvedex.holyrosarywithaudiooffline.R
import java.util.Calendar

class DailyAlarmReceiver : BroadcastReceiver() {
    lateinit var notificationManager: NotificationManager

    override fun onReceive(context: Context, intent: Intent) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationPathIntent = Intent(context, MainActivity::class.java)

        // FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 88 and makes a
        // new one. FLAG_IMMUTABLE stops its intent from being altered when it is sent.
        val notificationPendingIntent = PendingIntent.getActivity(
            context, 88,
            notificationPathIntent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationText: String
        // Weekdays map to messages in pairs: Monday and Saturday get joy, Tuesday and Friday get
        // sorrow, Wednesday and Sunday get glory, and Thursday gets luminous.
        when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            Calendar.TUESDAY, Calendar.FRIDAY -> notificationText = context.getString(R.string.sorrow_break)

            Calendar.MONDAY, Calendar.SATURDAY -> notificationText = context.getString(R.string.joy_break)

            Calendar.WEDNESDAY, Calendar.SUNDAY -> notificationText = context.getString(R.string.glory_break)

            Calendar.THURSDAY -> notificationText = context.getString(R.string.luminous_break)

            else -> notificationText = context.getString(0)
        }

        val builder: NotificationCompat.Builder = NotificationCompat.Builder(
            context,
            "solmelia_notification_channel"
        )
            .setSmallIcon(R.drawable.ic_stat_default_icon)
            .setContentTitle("It's time for my solmelia prayer!")
            .setContentText(notificationText)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
            .setContentIntent(notificationPendingIntent)
            .addAction(
                NotificationCompat.Action(
                    R.drawable.ic_stat_default_icon,
                    "Start Prayer", notificationPendingIntent
                )
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)

        val day: String
        // The day is read again here to build the preference key, and Sunday falls to the else
        // branch. A Tuesday alarm checks "tue", and a Sunday one checks "sun".
        when (Calendar.getInstance()[Calendar.DAY_OF_WEEK]) {
            Calendar.MONDAY -> day = "mon"

            Calendar.TUESDAY -> day = "tue"

            Calendar.THURSDAY -> day = "thu"

            Calendar.WEDNESDAY -> day = "wed"

            Calendar.FRIDAY -> day = "fri"

            Calendar.SATURDAY -> day = "sat"

            else -> day = "sun"
        }
        val sharedPreferences = AppPreferences.getPreferences(context)
        // A missing key counts as off, and so do missing preferences, so nothing is posted unless
        // the day was switched on.
        if (sharedPreferences?.getBoolean(day, false) == true) {
            notificationManager.notify(88, builder.build())
        }
    }
}
