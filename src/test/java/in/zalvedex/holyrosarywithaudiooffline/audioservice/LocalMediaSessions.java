/*
 * Stands in for the system media session service with Robolectric shadows. The SessionManager
 * shadow gives each new MediaSession a Session object. Each Session holds two dynamic-proxy
 * binders: an ISession that the session writes its flags, metadata and playback state into, and an
 * ISessionController that framework MediaControllers call. Controller commands are turned into
 * calls on the session's CallbackStub with this process's pid and uid added. Each state change is
 * pushed at once, on the caller's thread, to every controller callback registered so far. A
 * controller therefore has to register its callback before the change it wants to see.
 */
package in.zalvedex.holyrosarywithaudiooffline.audioservice;

import android.content.Intent;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Process;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * The host's part, as the device's media session service: Robolectric has none, so this links each
 * MediaSession to its controllers in this process. Controllers' commands reach the session's
 * callback; the session's metadata and playback state reach the controllers' callbacks.
 */
public final class LocalMediaSessions {
    /**
     * Only a holder for the nested shadows; it is never instantiated.
     */
    private LocalMediaSessions() {
    }

    /** Creates sessions served by this process instead of the system service. */
    @Implements(MediaSessionManager.class)
    public static class SessionManager extends ShadowMediaSessionManager {
        /**
         * Returns the ISession proxy; the Session object itself stays reachable only through the
         * lambdas its proxies hold.
         */
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub callback, String tag, Bundle info) {
            return new Session(callback).session;
        }
    }

    /** Lets the framework MediaController talk to its session (Robolectric's own shadow fakes it). */
    @Implements(MediaController.class)
    public static class Controller {
    }

    private static final class Session {
        final MediaSession.CallbackStub callback;
        /**
         * Controller callbacks in the order they registered; the same callback registered twice is
         * notified twice.
         */
        final List<ISessionControllerCallback> listeners = new ArrayList<>();
        final ISessionController controller;
        final ISession session;
        /**
         * The last values the session set, returned to controllers on request; metadata and state
         * are null until first set.
         */
        long flags;
        Object metadata;
        Object state;

        Session(MediaSession.CallbackStub callback) {
            this.callback = callback;
            // Both proxies refer back to this Session, so a change through one is seen by calls on
            // the other.
            controller = bind(ISessionController.class, this::control);
            session = bind(ISession.class, this::update);
        }

        /** A command of a controller: "play" reaches the callback as onPlay(package, pid, uid). */
        private Object control(String name, Object[] args) throws Exception {
            switch (name) {
                // The callback is the second argument of registerCallback.
                case "registerCallback": listeners.add((ISessionControllerCallback) args[1]); return null;
                // Proxies can differ between calls, so callbacks are matched by their binder, and
                // every match is removed.
                case "unregisterCallback": listeners.removeIf(l -> l.asBinder() == ((IInterface) args[0]).asBinder()); return null;
                case "getFlags": return flags;
                case "getMetadata": return metadata;
                case "getPlaybackState": return state;
                case "sendMediaButton":
                    // The key event is wrapped in an ACTION_MEDIA_BUTTON intent, and true is
                    // returned as handled.
                    callback.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(),
                            new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (android.view.KeyEvent) args[1]));
                    return true;
                default:
                    // Maps a command to its callback name. For example, sendCommand becomes
                    // onCommand, play becomes onPlay and skipToNext becomes onSkipToNext.
                    String target = name.startsWith("send") ? "on" + name.substring(4)
                            : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
                    for (Method method : MediaSession.CallbackStub.class.getMethods()) {
                        // The first argument must be the calling package as a String; calls with
                        // no arguments or another first argument reach no callback and return
                        // null.
                        if (method.getName().equals(target) && args != null && args.length > 0 && args[0] instanceof String) {
                            // Builds package, pid, uid, then the rest. For play(pkg) args has
                            // length 1, so full is {pkg, pid, uid} and the copy moves nothing; for
                            // seekTo(pkg, pos) full is {pkg, pid, uid, pos}.
                            Object[] full = new Object[args.length + 2];
                            full[0] = args[0];
                            full[1] = Process.myPid();
                            full[2] = Process.myUid();
                            System.arraycopy(args, 1, full, 3, args.length - 1);
                            return method.invoke(callback, full);
                        }
                    }
                    return null;
            }
        }

        /** A change made by the session, told to every registered controller. */
        private Object update(String name, Object[] args) throws Exception {
            switch (name) {
                // The same controller proxy is returned every time, so all MediaControllers for
                // this session share one listener list.
                case "getController": return controller;
                case "getBinderForSetQueue": return new Binder();
                // The session passes flags as an int; they are widened into the long that getFlags
                // returns.
                case "setFlags": flags = (Integer) args[0]; return null;
                case "setMetadata":
                    metadata = args[0];
                    // Stored first, so a controller that asks for metadata from inside its
                    // callback already gets the new value.
                    for (ISessionControllerCallback l : listeners) l.onMetadataChanged((android.media.MediaMetadata) args[0]);
                    return null;
                case "setPlaybackState":
                    state = args[0];
                    for (ISessionControllerCallback l : listeners) l.onPlaybackStateChanged((android.media.session.PlaybackState) args[0]);
                    return null;
                // Other session calls are ignored; bind turns the null into a zero value where a
                // primitive is expected.
                default: return null;
            }
        }

        /**
         * The handler for one proxy: it gets the interface method name and its arguments, and may
         * throw so failures reach the caller.
         */
        interface Calls {
            Object handle(String name, Object[] args) throws Exception;
        }

        /** An in-process binder whose interface is answered by the handler. */
        @SuppressWarnings("unchecked")
        private static <T extends IInterface> T bind(Class<T> type, Calls handler) {
            // Binder.attachInterface below makes queryLocalInterface return the proxy, so a
            // Stub.asInterface on this binder uses the proxy directly.
            Binder binder = new Binder();
            T proxy = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
                // asBinder is answered here, so the handlers never see it.
                if (method.getName().equals("asBinder")) return binder;
                // equals, hashCode and toString go to the binder, so proxies compare and hash as
                // their binder does.
                if (method.getDeclaringClass() == Object.class) return method.invoke(binder, args);
                Object result = handler.handle(method.getName(), args);
                Class<?> r = method.getReturnType();
                // A null returned for a primitive return type would fail when the proxy unboxes
                // it, so boolean gets false, long gets 0L and any other primitive gets the Integer
                // 0.
                if (result == null && r.isPrimitive() && r != void.class) return r == boolean.class ? false : r == long.class ? 0L : (Object) 0;
                return result;
            });
            binder.attachInterface(proxy, type.getName());
            return proxy;
        }
    }
}
