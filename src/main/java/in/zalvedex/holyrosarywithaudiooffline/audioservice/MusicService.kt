/*
 * Serves a media browser catalogue and hosts the media session for track playback. onCreate builds
 * the session, points it at a SessionCallback, publishes its token, prepares a notification
 * manager with play, pause, next and previous actions, and only then creates the
 * PlaybackController. onDestroy releases the controller before the session. The browse methods and
 * the static lookups keep no state of their own and read PlaybackState.mode on every call, so the
 * track set they use changes as soon as that mode changes. Removing the app's task asks the
 * service to stop.
 */
package `in`.zalvedex.holyrosarywithaudiooffline.audioservice

import state.PlaybackState
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.MediaBrowserServiceCompat.BrowserRoot
import androidx.media.session.MediaButtonReceiver
import `in`.zalvedex.holyrosarywithaudiooffline.R
import app.solmelia.media.GloryTracks
import app.solmelia.media.JoyTracks
import app.solmelia.media.LuminousTracks
import app.solmelia.media.PlaybackController
import media.SessionCallback
import app.solmelia.media.SorrowTracks
import listener.PlaybackListener
import java.util.ArrayList
import notification.MediaNotificationManager

/**
 * Media browser service whose catalogue follows PlaybackState.mode. Modes 1 to 4 pick a track set,
 * and any other value, including DEFAULT_MODE 0, falls back to JoyTracks.
 */
class MusicService : MediaBrowserServiceCompat() {
    /**
     * Every branch returns the same root id "2" with no extras, so the mode only decides which
     * track set's getTracks() runs first. The map that call returns is not used here.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        when (PlaybackState.mode) {
            1 -> {
                JoyTracks.getTracks()
                return BrowserRoot("2", null)
            }
            2 -> {
                SorrowTracks.getTracks()
                return BrowserRoot("2", null)
            }
            3 -> {
                GloryTracks.getTracks()
                return BrowserRoot("2", null)
            }
            4 -> {
                LuminousTracks.getTracks()
                return BrowserRoot("2", null)
            }
            else -> {
                JoyTracks.getTracks()
                return BrowserRoot("2", null)
            }

        }

    }

    /**
     * parentMediaId is ignored. The list depends only on PlaybackState.mode at the time of this
     * call, which may differ from the mode seen in onGetRoot.
     */
    override fun onLoadChildren(

        parentMediaId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>?>,

        ) {


        // Mode 1 and the fallback take a ready list from JoyTracks.getMediaItems(), while modes 2
        // to 4 build one here from their track maps. For example, mode 3 turns each GloryTracks
        // entry into a playable item in the map's iteration order, and mode 0 or 7 yields the
        // JoyTracks list.
        when (PlaybackState.mode) {
            1 -> {
                result.sendResult(JoyTracks.getMediaItems())
            }
            2 -> {
                val mediaItems: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
                // Each item carries only the track's description and FLAG_PLAYABLE, so clients can
                // play it but cannot browse into it.
                for (track in SorrowTracks.getTracks().values) {
                    mediaItems.add(
                        MediaBrowserCompat.MediaItem(
                            track.getDescription(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        )
                    )
                }
                result.sendResult(mediaItems)
            }
            3 -> {
                val mediaItems: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
                for (track in GloryTracks.getTracks().values) {
                    mediaItems.add(
                        MediaBrowserCompat.MediaItem(
                            track.getDescription(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        )
                    )
                }
                result.sendResult(mediaItems)
            }
            4 -> {
                val mediaItems: MutableList<MediaBrowserCompat.MediaItem> = ArrayList()
                for (track in LuminousTracks.getTracks().values) {
                    mediaItems.add(
                        MediaBrowserCompat.MediaItem(
                            track.getDescription(),
                            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                        )
                    )
                }
                result.sendResult(mediaItems)
            }
            else -> {
                result.sendResult(JoyTracks.getMediaItems())
            }
        }


    }

    //    Declare the media session that will be configured
    var session: MediaSessionCompat? = null
    //    Declare the manager object
    var playbackManager: PlaybackController? = null
    /**
     * Built in onCreate together with its notification actions, and null until then.
     */
    var mediaNotification: MediaNotificationManager? = null
    /**
     * Exposed as a plain field rather than a getter and setter, so Java code reads and sets it
     * directly.
     */
    @JvmField
    var isForeground = false

    companion object {
        val DEFAULT_MODE: Int = 0

        /** The stored metadata of a track of the set that PlaybackState.mode picks. */
        @JvmStatic
        fun metadata(mediaId: String?): MediaMetadataCompat? = when (PlaybackState.mode) {
            // Returns null when mediaId is null or is not in the chosen set. The set is chosen the
            // same way as in onLoadChildren, so an id listed to clients may stop resolving if the
            // mode changes in between.
            2 -> SorrowTracks.getTracks()
            3 -> GloryTracks.getTracks()
            4 -> LuminousTracks.getTracks()
            else -> JoyTracks.getTracks()
        }[mediaId]

        /** The asset file of a track of the set that PlaybackState.mode picks. */
        @JvmStatic
        fun fileName(mediaId: String?): String = when (PlaybackState.mode) {
            // When mediaId has no entry in the chosen index, the cast throws an exception instead
            // of returning null.
            2 -> SorrowTracks.mediaIdIndex
            3 -> GloryTracks.mediaIdIndex
            4 -> LuminousTracks.mediaIdIndex
            else -> JoyTracks.mediaIdIndex
        }[mediaId] as String

        /** The artwork of a track of the set that PlaybackState.mode picks. */
        @JvmStatic
        fun art(context: Context, mediaId: String?): Bitmap? = when (PlaybackState.mode) {
            2 -> SorrowTracks.decodeArt(context, mediaId)
            3 -> GloryTracks.decodeArt(context, mediaId)
            4 -> LuminousTracks.decodeArt(context, mediaId)
            else -> JoyTracks.decodeArt(context, mediaId)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The session must exist before the callback, flags and token below are applied to it.
        session = MediaSessionCompat(this, "MusicService")

        // SessionCallback is given this service, so transport commands from any controller are
        // routed back into it.
        session?.setCallback(SessionCallback(this))

        session.let {


            it?.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                        MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS or
                        MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
            )

        }

        // Publishing the token is what lets browser clients connect to the session.
        // MediaBrowserServiceCompat allows it to be set only once per service instance.
        sessionToken = session?.sessionToken

        mediaNotification = MediaNotificationManager().apply {
            // Inside apply, this is the MediaNotificationManager, hence the labelled
            // this@MusicService for the service and the pending intents.
            service = this@MusicService
            notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            // Each action wraps a media-button pending intent for one PlaybackStateCompat action.
            // A tap therefore arrives as a media button event that MediaButtonReceiver hands to
            // the session, not as a direct call.
            playAction = NotificationCompat.Action(
                R.drawable.ic_play,
                getString(R.string.notification_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this@MusicService,
                    PlaybackStateCompat.ACTION_PLAY

                )
            )
            pauseAction = NotificationCompat.Action(
                R.drawable.ic_pause,
                getString(R.string.notification_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this@MusicService,
                    PlaybackStateCompat.ACTION_PAUSE
                )
            )
            nextAction = NotificationCompat.Action(
                R.drawable.ic_skip_next,
                getString(R.string.notification_skip),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this@MusicService,
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                )
            )
            previousAction = NotificationCompat.Action(
                R.drawable.ic_skip_previous,
                getString(R.string.notification_skip_previous),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    this@MusicService,
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                )
            )
            // Clears any notifications this app still has posted, so the service starts with none
            // showing.
            notificationManager!!.cancelAll()
        }

        // Created last, after the session and the notification manager exist. The listener is
        // given this service as well.
        playbackManager = PlaybackController(this, PlaybackListener(this));
        Log.d(
            "MusicService",
            "onCreate: MusicService creating MediaSession, and MediaNotificationManager"
        )

    }

    override fun onDestroy() {
        if (mediaNotification != null) {
            Log.d("f", "onDestroy: ")
        }

        // The controller is released before the session, so playback is torn down while the
        // session is still valid.
        playbackManager?.release()

        // Cleaning up the MediaSession
        session?.release()

        Log.d(
            "MusicService",
            "onDestroy: MediaPlayerAdapter stopped, and MediaSession released"
        )
        super.onDestroy()

    }

    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        // Swiping the app out of recents asks the service to stop even while audio is playing.
        stopSelf()
    }
}
