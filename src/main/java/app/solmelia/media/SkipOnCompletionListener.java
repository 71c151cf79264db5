package app.solmelia.media;

import android.media.MediaPlayer;
import android.support.v4.media.session.C_2;
import android.support.v4.media.session.q_2;

import in.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService;

public final class SkipOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlaybackController host;

    public SkipOnCompletionListener(PlaybackController playbackController) {
        this.host = playbackController;
    }

    /**
     * When a track ends, the next one is requested through the session's controller if both exist.
     * setState(2) runs either way.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        C_2 session = ((MusicService) this.host.listener.service).session;
        if (session != null) {
            q_2 controller = (q_2) session.m;
            if (controller != null) {
                controller.d().a.skipToNext();
            }
        }
        this.host.setState(2);
    }
}
