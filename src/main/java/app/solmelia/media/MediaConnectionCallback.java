/*
 * Handles a media browser connecting by building a MediaControllerCompat from the browser's
 * session token, storing it on the owning MediaServiceHost and registering the host's controller
 * callback on it. The callback then receives the session's current metadata and playback state,
 * and the host is told the controller is ready. Finally the browser subscribes to its root with
 * the host's subscription callback. Later steps read the controller back from the host field, so
 * the assignment must come first.
 */
package app.solmelia.media;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Parcel;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;
import android.util.Log;

import android.support.v4.media.MediaBrowserCompat;
import controller.ControllerCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class MediaConnectionCallback extends MediaBrowserCompat.ConnectionCallback {
    /**
     * This is the shared host whose browser, context, callbacks and controller field this class
     * reads and writes.
     */
    public final MediaServiceHost owner;

    public MediaConnectionCallback(MediaServiceHost mediaService) {
        this.owner = mediaService;
    }

    @Override
    public final void onConnected() {
        MediaControllerCompat mediaController = null;
        MediaServiceHost mediaServiceHost = this.owner;
        try {
            MediaBrowserCompat browser = mediaServiceHost.mediaBrowser;
            if(browser != null) {
                MediaSessionCompat.Token token3 = browser.getSessionToken();
                if(token3 != null) {
                    mediaController = new MediaControllerCompat(mediaServiceHost.context, token3);
                }
            }
            // Runs even when the browser or token is null; that sets the host's controller to
            // null, so every later controller step is skipped.
            mediaServiceHost.mediaController = mediaController;

            MediaServiceHost mediaServiceHost1 = this.owner;
            ControllerCallback mediaControllerCompatCallback = mediaServiceHost1.controllerCallback;
            MediaControllerCompat mediaController1 = mediaServiceHost1.mediaController;
            if(mediaController1 != null) {
                mediaController1.registerCallback(mediaControllerCompatCallback);
            }
            MediaControllerCompat mediaController2 = mediaServiceHost1.mediaController;
            MediaMetadataCompat mediaMetadataCompat = null;
            if(mediaController2 != null) {
                // The compat controller exposes the framework controller only as an Object, hence
                // the cast. The metadata it returns is the framework MediaMetadata type, not the
                // compat type.
                MediaMetadata items = ((android.media.session.MediaController) mediaController2.getMediaController()).getMetadata();
                if(items != null) {
                    // Converts framework metadata to the compat type: write it to a Parcel, rewind
                    // to position 0 so the read starts at the written data, and read it back
                    // through the compat CREATOR. The Parcel is then recycled.
                    Parcel StoreMediaMetadata = Parcel.obtain();
                    items.writeToParcel(StoreMediaMetadata, 0);
                    StoreMediaMetadata.setDataPosition(0);
                    MediaMetadataCompat Download_Progress = MediaMetadataCompat.CREATOR.createFromParcel(StoreMediaMetadata);
                    StoreMediaMetadata.recycle();
                    mediaMetadataCompat = Download_Progress;
                }
            }
            // Passes the metadata that exists at connect time to the callback directly, so it does
            // not wait for a later change.
            if(mediaMetadataCompat != null) {
                mediaControllerCompatCallback.onMetadataChanged(mediaMetadataCompat);
            }
            MediaControllerCompat Icon_Offset = mediaServiceHost1.mediaController;
            // Playback state is fetched twice and delivered only when it is non-null.
            if((Icon_Offset != null ? Icon_Offset.getPlaybackState() : null) != null) {
                MediaControllerCompat Download_Progress2 = mediaServiceHost1.mediaController;
                mediaControllerCompatCallback.onPlaybackStateChanged(Download_Progress2 != null ? Download_Progress2.getPlaybackState() : null);
            }
            MediaControllerCompat Icon_res = mediaServiceHost1.mediaController;
            if(Icon_res != null) {
                mediaServiceHost1.onControllerConnected(Icon_res);
            }
        } catch(Exception e) {
            // Any exception from the controller setup is logged with its full stack trace and
            // swallowed, so the root subscription below still runs.
            String TAG = MediaServiceHost.TAG;
            StringWriter errors = new StringWriter();
            PrintWriter printWriter = new PrintWriter(errors);
            e.printStackTrace(printWriter);
            printWriter.flush();
            String exceptionStracktrace = errors.toString();
            Log.e(TAG, String.format("onConnected: Problem: %s", exceptionStracktrace));
        }

        MediaBrowserCompat browser2 = this.owner.mediaBrowser;

        if (browser2 == null) {
            return;
        }

        String media_root = browser2.getRoot();
        if (media_root != null) {
            MediaBrowserCompat browser3 = this.owner.mediaBrowser;
            if (browser3 != null) {
                // These checks sit outside the try block. An empty root ID or a missing
                // subscription callback throws IllegalArgumentException out of onConnected.
                if (TextUtils.isEmpty(media_root)) {
                    throw new IllegalArgumentException("parentId is empty");
                }
                ServiceCallbacks subscriptionCallback = this.owner.subscriptionCallback;
                if (subscriptionCallback == null) {
                    throw new IllegalArgumentException("callback is null");
                }
                browser3.subscribe(media_root, subscriptionCallback);
            }
        }
    }
}
