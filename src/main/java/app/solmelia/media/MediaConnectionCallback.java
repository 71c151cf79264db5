package app.solmelia.media;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.os.Parcel;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.q_2;
import android.text.TextUtils;
import android.util.Log;

import connection.BrowserCallback;
import controller.ControllerCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Browser connection callback for MediaServiceHost. On connect it builds the controller from the
 * session token and registers the controller callback. It then replays the current metadata and
 * playback state, and finally subscribes to the browser root.
 */
public final class MediaConnectionCallback extends BrowserCallback {
    public final MediaServiceHost owner;

    public MediaConnectionCallback(MediaServiceHost mediaService) {
        super(1);
        this.owner = mediaService;
    }

    @Override
    public final void onConnected() {
        q_2 mediaController = null;
        MediaServiceHost mediaServiceHost = this.owner;
        try {
            android.support.v4.media.j_2 browser = mediaServiceHost.mediaBrowser;
            if(browser != null) {
                android.support.v4.media.d_2 browserImpl = browser.a;
                // The compat session token is built only once from the framework browser and
                // cached in browserImpl.i. A null framework token leaves the controller null.
                if(browserImpl.i == null) {
                    MediaSession.Token token = browserImpl.b.getSessionToken();
                    MediaSessionCompat$Token token2 = token != null ? new MediaSessionCompat$Token(token,null) : null;
                    browserImpl.i = token2;
                }
                MediaSessionCompat$Token token3 = browserImpl.i;
                if(token3 != null) {
                    mediaController = new q_2(mediaServiceHost.context, token3);
                }
            }
            // This is assigned even when null, so a missing browser or token clears any earlier
            // controller.
            mediaServiceHost.mediaController = mediaController;

            MediaServiceHost mediaServiceHost1 = this.owner;
            ControllerCallback mediaControllerCompatCallback = mediaServiceHost1.controllerCallback;
            q_2 mediaController1 = mediaServiceHost1.mediaController;
            if(mediaController1 != null) {
                mediaController1.e(mediaControllerCompatCallback);
            }
            q_2 mediaController2 = mediaServiceHost1.mediaController;
            MediaMetadataCompat mediaMetadataCompat = null;
            if(mediaController2 != null) {
                // Current metadata is replayed to the callback so it starts with what the session
                // already holds. Nothing is sent if the session has none.
                MediaMetadata items = mediaController2.a.a.getMetadata();
                if(items != null) {
                    u.e_2 configListener = MediaMetadataCompat.m;
                    Parcel StoreMediaMetadata = Parcel.obtain();
                    items.writeToParcel(StoreMediaMetadata, 0);
                    // Rewind after writing, or createFromParcel would read from the end of the
                    // written data.
                    StoreMediaMetadata.setDataPosition(0);
                    MediaMetadataCompat Download_Progress = MediaMetadataCompat.CREATOR.createFromParcel(StoreMediaMetadata);
                    StoreMediaMetadata.recycle();
                    Download_Progress.k = items;
                    mediaMetadataCompat = Download_Progress;
                }
            }
            if(mediaMetadataCompat != null) {
                mediaControllerCompatCallback.a(mediaMetadataCompat);
            }
            q_2 Icon_Offset = mediaServiceHost1.mediaController;
            // Playback state is pushed only when the controller reports one.
            if((Icon_Offset != null ? Icon_Offset.b() : null) != null) {
                q_2 Download_Progress2 = mediaServiceHost1.mediaController;
                mediaControllerCompatCallback.b(Download_Progress2 != null ? Download_Progress2.b() : null);
            }
            q_2 Icon_res = mediaServiceHost1.mediaController;
            if(Icon_res != null) {
                mediaServiceHost1.onControllerConnected(Icon_res);
            }
        } catch(Exception e) {
            // Any failure above is only logged with its full stack trace, and the root
            // subscription below still runs.
            String TAG = MediaServiceHost.TAG;
            StringWriter errors = new StringWriter();
            PrintWriter printWriter = new PrintWriter(errors);
            e.printStackTrace(printWriter);
            printWriter.flush();
            String exceptionStracktrace = errors.toString();
            Log.e(TAG, String.format("onConnected: Problem: %s", exceptionStracktrace));
        }

        android.support.v4.media.j_2 browser2 = this.owner.mediaBrowser;

        if (browser2 == null) {
            return;
        }

        // This part is outside the try, so its exceptions leave onConnected. A null root skips
        // subscribing, while an empty root throws.
        String media_root = browser2.a.b.getRoot();
        if (media_root != null) {
            android.support.v4.media.j_2 browser3 = this.owner.mediaBrowser;
            if (browser3 != null) {
                if (TextUtils.isEmpty(media_root)) {
                    throw new IllegalArgumentException("parentId is empty");
                }
                ServiceCallbacks subscriptionCallback = this.owner.subscriptionCallback;
                if (subscriptionCallback == null) {
                    throw new IllegalArgumentException("callback is null");
                }
                browser3.a.a(media_root, subscriptionCallback);
            }
        }
    }
}
