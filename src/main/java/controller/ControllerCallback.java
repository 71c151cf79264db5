/*
 * Fans the one controller callback out to the host's list, so several listeners can follow the
 * same session in the order they registered.
 */
package controller;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.solmelia.media.MediaServiceHost;

/** Passes the controller's metadata and playback state on to every callback registered with the host. */
public final class ControllerCallback extends MediaControllerCompat.Callback {
    public final MediaServiceHost host;

    public ControllerCallback(MediaServiceHost host) {
        this.host = host;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        for (MediaControllerCompat.Callback callback : host.callbacks) {
            callback.onMetadataChanged(metadata);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        for (MediaControllerCompat.Callback callback : host.callbacks) {
            callback.onPlaybackStateChanged(state);
        }
    }

    /**
     * A destroyed session is reported as a null playback state, the same signal
     * MediaServiceHost.disconnect sends, so listeners treat both as playback gone.
     */
    @Override
    public void onSessionDestroyed() {
        onPlaybackStateChanged(null);
    }
}
