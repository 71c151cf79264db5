package app.solmelia.media;

import android.os.Binder;
import android.os.Build;

import java.lang.ref.WeakReference;

public final class ServiceCallbacks {
    public final Binder binder;
    public final MediaServiceHost service;
    public WeakReference callbackRef;
    public final android.support.v4.media.h_2 callbackImpl;

    public ServiceCallbacks(MediaServiceHost mediaService) {
        this.service = mediaService;
        this.binder = new Binder();
        // The callback implementation depends on the platform level: API 26 and above gets a
        // different one. Both are built around this object.
        if (Build.VERSION.SDK_INT >= 26) {
            this.callbackImpl = new android.support.v4.media.i(this);
        } else {
            this.callbackImpl = new android.support.v4.media.h_2(this);
        }
    }
}
