package dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.solmelia.media.MediaServiceHost;

/** "Exit Prayer": stops the playback through the screen's media host and leaves the screen. */
public final class StopHostListener implements DialogInterface.OnClickListener {
    public final MediaServiceHost host;
    public final Activity activity;

    public StopHostListener(MediaServiceHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // host must not be null; only IllegalStateException is caught.
            host.getTransportControls().stop();
        } catch (IllegalStateException e) {
            // Not connected: nothing plays.
        }
        // The screen finishes even when the stop could not reach the session.
        activity.finish();
    }
}
