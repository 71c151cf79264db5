package progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.animation.LinearInterpolator;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Moves an audio screen's circular progress with the playing track: the maximum is the track's
 * duration, and while playing the ring runs from the reported position to the end. A new
 * controller starts the ring from the session's current track and state.
 */
public final class ProgressHelper extends MediaControllerCompat.Callback
        implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressBar progressBar;
    private MediaControllerCompat mediaController;
    private ValueAnimator animator;
    private String mediaId;

    public ProgressHelper(Context context, CircularProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setMediaController(MediaControllerCompat controller) {
        // Registered before the first reads, so a change arriving between them is not lost.
        controller.registerCallback(this);
        mediaController = controller;
        // Metadata goes first because the state's animation runs up to the maximum it sets.
        onMetadataChanged(controller.getMetadata());
        onPlaybackStateChanged(controller.getPlaybackState());
    }

    /** Stops following the controller and the animation. */
    public void stop() {
        // Calling it twice, or before any controller, does nothing more.
        if (mediaController != null) {
            mediaController.unregisterCallback(this);
            mediaController = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Units are milliseconds: a 90000 ms track gives a maximum of 90000; null metadata gives
        // 0.
        progressBar.setProgressMax(metadata == null ? 0 : metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // The same track prepared again keeps its progress.
        String id = metadata == null ? null : metadata.getDescription().getMediaId();
        // A null id always resets, even twice in a row.
        if (id == null || !id.equals(mediaId)) {
            progressBar.setProgress(0);
        }
        mediaId = id;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Every state change drops the running animation; only a playing state starts a new one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        boolean playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
        float max = progressBar.getProgressMax();
        float position = state == null ? 0 : state.getPosition();
        // Example: position 30000 ms, reported 2000 ms ago at speed 1, gives 32000, capped at the
        // maximum.
        if (playing) {
            // The position was taken at the state's last update; the track has played on since.
            position = Math.min(max, position
                    + (SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        }
        progressBar.setProgress(position);
        // Paused, stopped or at the end, the ring stays at the position.
        if (playing && max > position) {
            animator = ValueAnimator.ofFloat(position, max);
            // Remaining milliseconds over speed: 60000 left at speed 1.5 runs for 40000 ms.
            animator.setDuration((long) ((max - position) / state.getPlaybackSpeed()));
            // Linear so the ring moves at the track's steady rate.
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressBar.setProgress((float) animation.getAnimatedValue());
    }
}
