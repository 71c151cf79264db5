package app.backpress;

import callbacks.BackPressCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Undoes one callback registration with a dispatcher.
 */
public final class OnBackPressedCancellable implements Cancellable {
    public final OnBackPressedDispatcher dispatcher;
    public final BackPressCallback onBackPressedCallback;

    public OnBackPressedCancellable(OnBackPressedDispatcher dispatcher, BackPressCallback onBackPressedCallback) {
        Intrinsics.checkNotNullParameter(onBackPressedCallback, "onBackPressedCallback");
        this.dispatcher = dispatcher;
        this.onBackPressedCallback = onBackPressedCallback;
    }

    @Override
    public final void cancel() {
        // Removes the callback first, then clears the in-progress slot only if it holds this same
        // callback.
        this.dispatcher.onBackPressedCallbacks.remove(this.onBackPressedCallback);
        if (Intrinsics.areEqual(this.dispatcher.inProgressCallback, this.onBackPressedCallback)) {
            this.onBackPressedCallback.getClass();
            this.dispatcher.inProgressCallback = null;
        }
        this.onBackPressedCallback.cancellables.remove(this);
        Function0 enabledChangedCallback = this.onBackPressedCallback.enabledChangedCallback;
        // The enabled-changed hook runs once and is then cleared, so a second cancel does not call
        // it again.
        if (enabledChangedCallback != null) {
            enabledChangedCallback.invoke();
        }
        this.onBackPressedCallback.enabledChangedCallback = null;
    }
}
