/*
 * Plays one bundled audio track at a time for the media service and reports each change as a
 * PlaybackStateCompat. playFromMedia either resumes the loaded track or releases it and builds a
 * new MediaPlayer for the asset MusicService.fileName names. play, pause and stop change the
 * player and report through setState, which adds the actions allowed in that state. The player and
 * the current track are the only state kept.
 */
package app.solmelia.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import in.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService;

import java.io.IOException;

import listener.PlaybackListener;

/**
 * MusicService's player: plays a track's asset file with a MediaPlayer and reports each playback
 * state to its listener. A finished track asks the session for the next one.
 */
public final class PlaybackController {
    public final Context context;
    public final PlaybackListener listener;
    private MediaPlayer mediaPlayer;
    private MediaMetadataCompat currentMedia;

    public PlaybackController(Context context, PlaybackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public MediaMetadataCompat getCurrentMedia() {
        return currentMedia;
    }

    /** Resumes the track if it is the one loaded, else loads its file and plays it from the start. */
    public void playFromMedia(MediaMetadataCompat metadata) {
        String mediaId = metadata.getDescription().getMediaId();
        // Compares media ids, so a repeat request for the loaded track keeps its position instead
        // of restarting.
        boolean loaded = mediaPlayer != null && currentMedia != null
                && mediaId.equals(currentMedia.getDescription().getMediaId());
        // Replaced even when the track is already loaded, so getCurrentMedia returns the latest
        // metadata passed in.
        currentMedia = metadata;
        if (!loaded) {
            release();
            String fileName = MusicService.fileName(mediaId);
            mediaPlayer = new MediaPlayer();
            // On completion the listener skips ahead, which chains the tracks without a call from
            // the screen.
            mediaPlayer.setOnCompletionListener(new SkipOnCompletionListener(this));
            // try-with-resources closes the descriptor once prepare has returned or failed.
            try (AssetFileDescriptor file = context.getAssets().openFd(fileName)) {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                mediaPlayer.prepare();
            } catch (IOException e) {
                // An unreadable asset reaches the caller as an unchecked IllegalStateException
                // that carries the file name.
                throw new IllegalStateException("Failed to open file: " + fileName, e);
            }
        }
        play();
    }

    public void play() {
        // The guards make play and pause no-ops when there is no player or it is already in that
        // state, so no duplicate state is reported.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            setState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void stop() {
        // Releases first, so setState below reports position 0.
        release();
        setState(PlaybackStateCompat.STATE_STOPPED);
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setState(int state) {
        // The position is read when the report is made and stamped with elapsedRealtime at speed
        // 1. A listener can advance it: 2000 ms reported, then 500 ms later, gives 2500 ms.
        long position = mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        // Skip next and skip previous are always offered. While playing, pause and stop are added;
        // in every other state only play is.
        long actions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | (state == PlaybackStateCompat.STATE_PLAYING
                ? PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_STOP
                : PlaybackStateCompat.ACTION_PLAY);
        listener.onPlaybackStateChange(new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(state, position, 1.0f, SystemClock.elapsedRealtime())
                .build());
    }
}
