/*
 * Turns a tap on an audio screen's transport buttons into a session command. It takes the media
 * host and paused flag from the activity cast by kind. It then sends skip or play-pause through
 * the host's transport controls, and shows a toast instead when the host is not connected.
 */
package clicks;

import android.app.Activity;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.Toast;

import app.solmelia.media.MediaServiceHost;

import in.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity;
import in.zalvedex.holyrosarywithaudiooffline.R;
import in.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity;

/**
 * The previous, play-pause and next buttons of an audio screen (kind 2 Glory, 3 Joy, 4 Luminous,
 * 5 Sorrow), sent to the session through the screen's media host.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MediaServiceHost host;
        boolean paused;
        // Any kind other than 2, 3 or 4 is handled as the Sorrow screen. The activity must be the
        // class its kind names, or the cast throws ClassCastException, which the catch below does
        // not handle.
        if (kind == 2) {
            host = ((GloryAudioActivity) activity).playbackController;
            paused = ((GloryAudioActivity) activity).paused;
        } else if (kind == 3) {
            host = ((JoyAudioActivity) activity).playbackController;
            paused = ((JoyAudioActivity) activity).paused;
        } else if (kind == 4) {
            host = ((LuminousAudioActivity) activity).playbackController;
            paused = ((LuminousAudioActivity) activity).paused;
        } else {
            host = ((SorrowAudioActivity) activity).playbackController;
            paused = ((SorrowAudioActivity) activity).paused;
        }
        try {
            // Throws IllegalStateException before the host connects, caught below. Past this call
            // mediaController is non-null, so the next line can read it.
            MediaControllerCompat.TransportControls controls = host.getTransportControls();
            PlaybackStateCompat state = host.mediaController.getPlaybackState();
            int id = view.getId();
            if (id == R.id.rwd) {
                controls.skipToPrevious();
            } else if (id == R.id.ffwd) {
                controls.skipToNext();
            } else if (!paused && state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                controls.pause();
            } else {
                controls.play();
            }
        } catch (IllegalStateException e) {
            Toast.makeText(activity, "Unable to do this operation!", Toast.LENGTH_SHORT).show();
        }
    }
}
