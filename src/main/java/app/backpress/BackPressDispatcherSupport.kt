package app.backpress

import android.window.BackEvent
import android.window.OnBackAnimationCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.billing.purchase.OnBackPressedCallback

// The small pieces BackPressDispatcher calls.

/**
 * Keeps a callback in the dispatcher while its owner is started: ON_START adds it, ON_STOP takes it out
 * again, ON_DESTROY ends the registration.
 */
class LifecycleBackPressedObserver(
    val dispatcher: BackPressDispatcher,
    val lifecycle: Lifecycle,
    val onBackPressedCallback: OnBackPressedCallback
) : LifecycleEventObserver, Cancellable {
    /**
     * The token from the latest ON_START; null before the first start and after cancel().
     */
    private var currentCancellable: Cancellable? = null

    /**
     * addObserver replays events up to the current state, so an already STARTED lifecycle gets
     * ON_START at once and the callback is added straight away.
     */
    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Added last. BackEventHandler takes the newest enabled callback, so this one wins
                // over earlier ones until it stops.
                dispatcher.callbacks.add(onBackPressedCallback)
                val cancellable = OnBackPressedCancellable(dispatcher, onBackPressedCallback)
                onBackPressedCallback.cancellables.add(cancellable)
                currentCancellable = cancellable
                dispatcher.updateEnabledState()
                onBackPressedCallback.enabledChangedCallback = EnabledChangedCallback(0, dispatcher)
            }
            // Stop takes the callback out but keeps observing, so the next ON_START adds it again
            // with a new token.
            Lifecycle.Event.ON_STOP -> currentCancellable?.cancel()
            // Destroy also drops the lifecycle observer.
            Lifecycle.Event.ON_DESTROY -> cancel()
            else -> {}
        }
    }

    override fun cancel() {
        // Removed first, so no later lifecycle event adds the callback back.
        lifecycle.removeObserver(this)
        onBackPressedCallback.cancellables.remove(this)
        currentCancellable?.cancel()
        // Cleared so a second cancel() does not cancel the old token again.
        currentCancellable = null
    }
}

/** Brings the dispatcher's enabled state up to date when a callback changes. */
class EnabledChangedCallback(val kind: Int, val dispatcher: BackPressDispatcher) : () -> Unit {
    override fun invoke() = dispatcher.updateEnabledState()
}

/** A platform back gesture's progress: kind 0 starts it on the newest enabled callback, kind 1 moves it. */
class BackEventHandler(val kind: Int, val dispatcher: BackPressDispatcher) : (BackEventCompat) -> Unit {
    override fun invoke(backEvent: BackEventCompat) {
        // Only the start event picks the target. Progress events go to the same callback even if
        // enabled states change during the gesture.
        if (kind == 0) {
            // Null when nothing is enabled; the gesture's events are then dropped.
            dispatcher.currentCallback = dispatcher.callbacks.lastOrNull { it.isEnabled }
        }
        // The platform event is rebuilt as the AndroidX type that the callbacks take.
        val event = androidx.activity.BackEventCompat(backEvent.touchX, backEvent.touchY, backEvent.progress, backEvent.swipeEdge)
        if (kind == 0) dispatcher.currentCallback?.handleOnBackStarted(event) else dispatcher.currentCallback?.handleOnBackProgressed(event)
    }
}

/** A platform back action: kind 1 cancels the gesture, the others (0, 2) are the back press. */
class BackActionHandler(val kind: Int, val dispatcher: BackPressDispatcher) : () -> Unit {
    override fun invoke() {
        // A cancelled gesture tells the chosen callback and forgets it, so the next gesture picks
        // afresh.
        if (kind == 1) {
            dispatcher.currentCallback?.handleOnBackCancelled()
            dispatcher.currentCallback = null
        } else {
            dispatcher.handleBackPress()
        }
    }
}

/** The platform back dispatcher calls of API 33. */
object Api33Impl {
    /**
     * OnBackInvokedDispatcher exists only from API 33; call these methods only on 33 or later.
     */
    fun registerOnBackInvokedCallback(dispatcher: OnBackInvokedDispatcher, priority: Int, callback: OnBackInvokedCallback) =
        dispatcher.registerOnBackInvokedCallback(priority, callback)

    fun unregisterOnBackInvokedCallback(dispatcher: OnBackInvokedDispatcher, callback: OnBackInvokedCallback) =
        dispatcher.unregisterOnBackInvokedCallback(callback)

    fun createOnBackInvokedCallback(invoked: () -> Unit) = OnBackInvokedCallback { invoked() }
}

/** API 34's animated back callback, passing the gesture's events on. */
object Api34Impl {
    /**
     * OnBackAnimationCallback exists only from API 34; call this only on 34 or later.
     */
    fun createOnBackAnimationCallback(
        started: (BackEventCompat) -> Unit,
        progressed: (BackEventCompat) -> Unit,
        invoked: () -> Unit,
        cancelled: () -> Unit
    ): OnBackInvokedCallback = object : OnBackAnimationCallback {
        override fun onBackStarted(backEvent: BackEvent) = started(BackEventCompat(backEvent))
        override fun onBackProgressed(backEvent: BackEvent) = progressed(BackEventCompat(backEvent))
        override fun onBackInvoked() = invoked()
        override fun onBackCancelled() = cancelled()
    }
}
