/*
 * When a MediaPlayer finishes, asks the session's controller to skip to the next item, then sets
 * the host's state to 2 whether or not a session or controller was found.
 */
package app.solmelia.media;

import android.media.MediaPlayer;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

public final class SkipOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackController host;

    public SkipOnCompletionListener(PlaybackController playbackController) {
        this.host = playbackController;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MediaSessionCompat session = this.host.listener.service.getSession();
        if (session != null) {
            MediaControllerCompat controller = session.getController();
            if (controller != null) {
                controller.getTransportControls().skipToNext();
            }
        }
        this.host.setState(2);
    }
}
