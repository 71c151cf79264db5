/*
 * Connects GloryAudioActivity to the media service through the MediaServiceHost base class. The
 * screen can register a controller callback and reach the transport controls. Once the base
 * reports a connected controller, the screen's progress ring follows it.
 */
package controls;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;

import app.solmelia.media.MediaServiceHost;

import in.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity;

/** The media host of GloryAudioActivity: hands the connected controller to the screen's progress ring. */
public final class GloryMediaHost extends MediaServiceHost {
    public final GloryAudioActivity activity;

    public GloryMediaHost(Context context, GloryAudioActivity activity) {
        super(context);
        this.activity = activity;
    }

    public void attach(MediaControllerCompat.Callback callback) {
        registerCallback(callback);
    }

    public MediaControllerCompat.TransportControls getController() {
        return getTransportControls();
    }

    @Override
    protected void onControllerConnected(MediaControllerCompat controller) {
        // The activity's progressHelper must already be set when the connection completes, or this
        // call throws.
        activity.progressHelper.setMediaController(controller);
    }
}
