package app.solmelia.media;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import controller.ControllerCallback;

import in.zalvedex.holyrosarywithaudiooffline.audioservice.MusicService;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio screen's link to MusicService: connects a media browser, builds the controller from the
 * session token, queues the tracks the service lists and prepares the first. Registered callbacks
 * hear the controller's metadata and playback state.
 */
public class MediaServiceHost {
    public static final String TAG = "MediaServiceHost";
    public final Context context;
    public MediaBrowserCompat mediaBrowser;
    public MediaControllerCompat mediaController;
    public final ControllerCallback controllerCallback = new ControllerCallback(this);
    public final ServiceCallbacks subscriptionCallback = new ServiceCallbacks(this);
    public final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();

    public MediaServiceHost(Context context) {
        this.context = context;
    }

    public void connect() {
        if (mediaBrowser == null) {
            // Only the first connect() builds a browser; later calls do nothing until disconnect()
            // clears it. Null root hints: none are sent.
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MusicService.class),
                    new MediaConnectionCallback(this), null);
            mediaBrowser.connect();
        }
    }

    /** Leaves the service; the callbacks then hear a null playback state. */
    public void disconnect() {
        if (mediaController != null) {
            // Unregistered before the controller is dropped, so it stops calling
            // controllerCallback.
            mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
        }
        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
        }
        // controllerCallback is unregistered by now, so the callbacks are told directly here.
        for (MediaControllerCompat.Callback callback : callbacks) {
            callback.onPlaybackStateChanged(null);
        }
    }

    public void registerCallback(MediaControllerCompat.Callback callback) {
        callbacks.add(callback);
    }

    /** Throws IllegalStateException while the host is not connected. */
    public MediaControllerCompat.TransportControls getTransportControls() {
        if (mediaController == null) {
            throw new IllegalStateException("MediaController is null!");
        }
        return mediaController.getTransportControls();
    }

    /**
     * Empty here; subclasses override it to receive the new controller.
     */
    protected void onControllerConnected(MediaControllerCompat controller) {
    }

    /** Queues the set's tracks in the order the service lists them and prepares the first. */
    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        // Needs a connected controller, since mediaController is used unchecked. An empty list
        // queues nothing but still prepares.
        for (MediaBrowserCompat.MediaItem item : children) {
            mediaController.addQueueItem(item.getDescription());
        }
        // prepare() readies the session without starting playback.
        getTransportControls().prepare();
    }
}
