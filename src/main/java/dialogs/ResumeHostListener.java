package dialogs;

import android.content.DialogInterface;
import android.support.v4.media.session.PlaybackStateCompat;

import app.solmelia.media.MediaServiceHost;

/**
 * "Continue": plays the prayer again through the screen's media host when it was playing as this
 * listener was made, that is before the exit dialog paused it; a paused prayer stays paused.
 */
public final class ResumeHostListener implements DialogInterface.OnClickListener {
    public final MediaServiceHost host;
    public final boolean playing;

    public ResumeHostListener(MediaServiceHost host) {
        this.host = host;
        // The state is read here, at construction, so the listener must be made before the dialog
        // pauses playback.
        PlaybackStateCompat state = host == null || host.mediaController == null ? null
                : host.mediaController.getPlaybackState();
        // A null host, controller or state counts as not playing, so Continue then does nothing.
        playing = state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (playing) {
            try {
                host.getTransportControls().play();
            } catch (IllegalStateException e) {
                // Not connected: nothing plays.
            }
        }
    }
}
