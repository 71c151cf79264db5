package media

import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import `in`.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService
import prefs.AppPreferences
import state.PlaybackState

/**
 * MusicService's session commands: the queue of the set's tracks in the order they were added,
 * played one after the other through the service's PlaybackController. The set comes from
 * PlaybackState.mode; a screen of another set starts its own set from the first track. Skipping
 * past the last track ends the rosary: playback stops and "iscompleted" is set.
 */
class SessionCallback(private val service: MusicService) : MediaSessionCompat.Callback() {
    private val playlist = ArrayList<MediaSessionCompat.QueueItem>()
    /**
     * -1 until the first track is queued; the playlist never shrinks, so from then on it indexes a
     * queued track.
     */
    private var queueIndex = -1
    private var preparedMedia: MediaMetadataCompat? = null
    private var preparedMode = 0

    override fun onAddQueueItem(description: MediaDescriptionCompat) {
        // Every set uses the same media ids, so a track already queued is not queued again.
        if (playlist.none { it.description.mediaId == description.mediaId }) {
            // Queue ids are positions in the order of adding: the first track is 0.
            playlist.add(MediaSessionCompat.QueueItem(description, playlist.size.toLong()))
        }
        if (queueIndex == -1) queueIndex = 0
    }

    override fun onPrepare() {
        if (playlist.isEmpty()) return
        if (preparedMode != PlaybackState.mode) {
            // A stop is only sent when something was prepared before.
            if (preparedMedia != null) service.playbackManager?.stop()
            preparedMode = PlaybackState.mode
            queueIndex = 0
        }
        // Always reads the track at queueIndex, so a skip only needs to clear preparedMedia before
        // playing.
        preparedMedia = MusicService.metadata(playlist[queueIndex].description.mediaId)
        service.session?.setMetadata(preparedMedia)
        service.session?.isActive = true
    }

    override fun onPlay() {
        if (playlist.isEmpty()) return
        // Play without a prepare prepares first.
        if (preparedMedia == null) onPrepare()
        preparedMedia?.let { service.playbackManager?.playFromMedia(it) }
    }

    override fun onPause() {
        service.playbackManager?.pause()
    }

    override fun onStop() {
        service.playbackManager?.stop()
        service.session?.isActive = false
    }

    override fun onSkipToNext() {
        if (playlist.isEmpty()) return
        // At the last index a skip ends the rosary instead of wrapping: with 10 tracks, a skip at
        // index 9 stops.
        if (queueIndex == playlist.size - 1) {
            // The flag is written before the stop so the stopped state already finds it set.
            AppPreferences.getPreferences(service).edit().putBoolean("iscompleted", true).apply()
            onStop()
            return
        }
        queueIndex++
        preparedMedia = null
        onPlay()
    }

    override fun onSkipToPrevious() {
        if (playlist.isEmpty()) return
        // At index 0 the index stays and the first track is played again.
        if (queueIndex > 0) queueIndex--
        preparedMedia = null
        onPlay()
    }
}
