/*
 * Copies each playback state onto MusicService's media session and drives the service's foreground
 * status and media notification from it. A playing state builds the notification and makes the
 * service foreground. A paused state drops foreground but keeps the notification. A stopped state
 * removes both and stops the service. The service's isForeground flag, shared with this class,
 * decides whether startForegroundService must be sent.
 */
package listener;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import in.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService;

import notification.MediaNotificationManager;

/**
 * Hands each playback state to MusicService's session and keeps the media notification with it:
 * in the foreground while playing, left in place when paused, removed when stopped.
 */
public final class PlaybackListener {
    public final MusicService service;

    public PlaybackListener(MusicService service) {
        this.service = service;
    }

    public void onPlaybackStateChange(PlaybackStateCompat state) {
        // The session receives every state, including ones other than playing, paused and stopped,
        // which change nothing else here.
        service.getSession().setPlaybackState(state);
        MediaNotificationManager notifications = service.getMediaNotification();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            Notification notification = notifications.getNotification(
                    service.getPlaybackManager().getCurrentMedia(), state, service.getSessionToken());
            // startForegroundService is sent only on the first playing state after a start or a
            // stop; later plays just refresh the foreground notification.
            if (!service.isForeground) {
                ContextCompat.startForegroundService(service, new Intent(service, MusicService.class));
                service.isForeground = true;
            }
            service.startForeground(MediaNotificationManager.NOTIFICATION_ID, notification);
        } else if (state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            // DETACH keeps the notification on screen after leaving the foreground, and notify
            // then redraws it with the play action so playback can be resumed from it.
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_DETACH);
            notifications.getNotificationManager().notify(MediaNotificationManager.NOTIFICATION_ID,
                    notifications.getNotification(service.getPlaybackManager().getCurrentMedia(), state,
                            service.getSessionToken()));
        } else if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
            notifications.getNotificationManager().cancel(MediaNotificationManager.NOTIFICATION_ID);
            service.stopSelf();
            // Resetting the flag makes the next playing state send startForegroundService again.
            service.isForeground = false;
        }
    }
}
