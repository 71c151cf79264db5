/*
 * Thin static wrappers around platform calls for notification channels, broadcast receiver
 * registration and a Configuration field. Two channels are defined: a low-importance media
 * channel, and a high-importance channel whose description, light, colour, lock-screen and
 * vibration settings each have their own setter.
 */
package app.solmelia.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;


public abstract class NotificationHelper {
    public static NotificationChannel createMediaChannel() {
        // Importance 2 is NotificationManager.IMPORTANCE_LOW. The ID string must match the one
        // getMediaChannel looks up.
        return new NotificationChannel("com.example.android.musicplayer.channel", "MediaSession", 2);
    }

    public static  NotificationChannel getMediaChannel(NotificationManager notificationManager) {
        // Returns null when no channel with this ID has been created.
        return notificationManager.getNotificationChannel("com.example.android.musicplayer.channel");
    }

    public static  Intent registerPrivateReceiver(Context context, IntentFilter intentFilter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // broadcast matching the filter, or null if there is none.
        return context.registerReceiver(null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static  void describeMediaChannel(NotificationChannel channel) {
        channel.setDescription("MediaSession and MediaPlayer");
    }

    public static  void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the named permission can deliver to this receiver, and the null
        // scheduler runs it on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static  void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static  void setColorMode(Configuration configuration, int mode) {
        configuration.colorMode = mode;
    }

    public static NotificationChannel createStandChannel() {
        return new NotificationChannel("solmelia_notification_channel",
                "Stand up notification", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void enableStandLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setStandLightColor(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }

    public static void setStandLockscreenVisibility(NotificationChannel channel) {
        // VISIBILITY_SECRET keeps this channel's notifications off a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
    }

    public static void enableStandVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setStandDescription(NotificationChannel channel) {
        channel.setDescription("Notifies every 15 minutes to pray");
    }

}
