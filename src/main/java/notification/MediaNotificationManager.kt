/*
 * Builds MusicService's media-style notification for the current track and playback state. The
 * service, the system NotificationManager and the four actions are plain properties that must be
 * set before getNotification runs. On Android 8 and later, the notification channel is created the
 * first time it is found missing. The notification then shows the track's title, subtitle and
 * artwork with three transport actions.
 */
package notification

import android.app.Notification
import android.app.NotificationManager
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import `in`.zalvedex.holyrosarywithaudiooffline.R
import `in`.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService
import app.solmelia.media.NotificationHelper

/**
 * MusicService's media notification: the playing track's title, subtitle and artwork with the
 * previous, play or pause, and next actions, which reach the session through MediaButtonReceiver.
 */
class MediaNotificationManager {
    companion object {
        /**
         * PlaybackListener posts, refreshes and cancels the notification under this one id, so
         * each new state replaces the same notification.
         */
        const val NOTIFICATION_ID = 412
        const val CHANNEL_ID = "com.example.android.musicplayer.channel"
    }

    /**
     * getNotification force-unwraps service and notificationManager, so calling it before both are
     * assigned throws NullPointerException.
     */
    var service: MusicService? = null
    var notificationManager: NotificationManager? = null
    var playAction: NotificationCompat.Action? = null
    var pauseAction: NotificationCompat.Action? = null
    var nextAction: NotificationCompat.Action? = null
    var previousAction: NotificationCompat.Action? = null

    fun getNotification(
        metadata: MediaMetadataCompat,
        state: PlaybackStateCompat,
        token: MediaSessionCompat.Token
    ): Notification {
        val service = service!!
        val manager = notificationManager!!
        // Notification channels exist only from API 26; older versions ignore the builder's
        // channel id, so no channel is made there.
        if (Build.VERSION.SDK_INT >= 26 && NotificationHelper.getMediaChannel(manager) == null) {
            val channel = NotificationHelper.createMediaChannel()
            NotificationHelper.describeMediaChannel(channel)
            manager.createNotificationChannel(channel)
        }
        val description = metadata.description
        // Only STATE_PLAYING shows the pause action; paused, stopped and any other state show
        // play.
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING
        // Actions are added as previous, play-or-pause, next, which are indices 0, 1 and 2 in
        // setShowActionsInCompactView, so the collapsed view shows all three. Swiping the
        // notification away sends ACTION_STOP through MediaButtonReceiver.
        return NotificationCompat.Builder(service, CHANNEL_ID)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(token)
                    .setShowActionsInCompactView(0, 1, 2)
            )
            .setSmallIcon(R.drawable.ic_stat_default_icon)
            .setContentTitle(description.title)
            .setContentText(description.subtitle)
            .setLargeIcon(MusicService.art(service, description.mediaId))
            .setDeleteIntent(
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP)
            )
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(previousAction)
            .addAction(if (playing) pauseAction else playAction)
            .addAction(nextAction)
            .build()
    }
}
