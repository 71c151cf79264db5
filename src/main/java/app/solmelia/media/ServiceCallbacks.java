/*
 * A subscription callback that passes each child list loaded by the media browser, with its parent
 * ID, straight on to the owning MediaServiceHost.
 */
package app.solmelia.media;

import android.os.Binder;
import android.os.Build;
import android.support.v4.media.MediaBrowserCompat;

import java.lang.ref.WeakReference;
import java.util.List;

public final class ServiceCallbacks extends MediaBrowserCompat.SubscriptionCallback {
    public final Binder binder;
    public final MediaServiceHost service;
    public WeakReference callbackRef;

    public ServiceCallbacks(MediaServiceHost mediaService) {
        this.service = mediaService;
        this.binder = new Binder();
    }

    /** The service's tracks reach the host, which queues them. */
    @Override
    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        service.onChildrenLoaded(parentId, children);
    }
}
