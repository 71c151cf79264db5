/*
 * Connects LuminousAudioActivity to the media service through MediaServiceHost and adds a named
 * accessor for its transport controls.
 */
package common;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import app.solmelia.media.MediaServiceHost;

import in.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity;

/** The media host of LuminousAudioActivity: hands the connected controller to the screen's progress ring. */
public final class LuminousMediaHost extends MediaServiceHost {
    public final LuminousAudioActivity activity;

    public LuminousMediaHost(Context context, LuminousAudioActivity activity) {
        super(context);
        this.activity = activity;
    }

    /**
     * Same as getTransportControls, so it throws IllegalStateException until the controller has
     * connected.
     */
    public MediaControllerCompat.TransportControls getPlayer() {
        return getTransportControls();
    }

    @Override
    protected void onControllerConnected(MediaControllerCompat controller) {
        // The activity's progressController is read at connection time, not at construction, so it
        // must exist by then.
        activity.progressController.setMediaController(controller);
    }
}
