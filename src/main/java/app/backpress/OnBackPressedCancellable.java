/*
 * Undoes one callback registration on a back-press dispatcher. Cancel detaches the callback from
 * the dispatcher's list and current slot, drops this handle from the callback, then fires and
 * clears its enabled-changed hook.
 */
package app.backpress;

import app.billing.purchase.OnBackPressedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OnBackPressedCancellable implements Cancellable {
    public final BackPressDispatcher dispatcher;
    public final OnBackPressedCallback onBackPressedCallback;

    public OnBackPressedCancellable(BackPressDispatcher dispatcher, OnBackPressedCallback onBackPressedCallback) {
        Intrinsics.checkNotNullParameter(onBackPressedCallback, "onBackPressedCallback");
        this.dispatcher = dispatcher;
        this.onBackPressedCallback = onBackPressedCallback;
    }

    @Override
    public final void cancel() {
        this.dispatcher.getCallbacks().remove(this.onBackPressedCallback);
        // Clears the current callback only when it is this one, leaving any other active callback
        // in place.
        if (Intrinsics.areEqual(this.dispatcher.getCurrentCallback(), this.onBackPressedCallback)) {
            this.onBackPressedCallback.getClass();
            this.dispatcher.setCurrentCallback(null);
        }
        this.onBackPressedCallback.cancellables.remove(this);
        Function0 enabledChangedCallback = this.onBackPressedCallback.enabledChangedCallback;
        if (enabledChangedCallback != null) {
            enabledChangedCallback.invoke();
        }
        // Cleared after the call, so a repeated cancel does not run the hook again unless it is
        // set anew.
        this.onBackPressedCallback.enabledChangedCallback = null;
    }
}
