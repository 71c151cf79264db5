/*
 * Routes back presses among a stack of OnBackPressedCallback objects and, on API 33 and later,
 * keeps one platform OnBackInvokedCallback registered only while some callback is enabled.
 * addCallback ties a callback to a LifecycleOwner through an observer and recomputes the enabled
 * state, and updateEnabledState calls updateRegistration only when that state flips.
 * handleBackPress walks the callbacks from newest to oldest and hands the press to the first
 * enabled one, or to fallbackAction when none is enabled. The companion handle method carries the
 * per-screen back action, chosen by the callback's kind and its cast target.
 */
package app.backpress

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import controls.DismissListener as DialogClickListener
import app.billing.purchase.OnBackPressedCallback
import dialogs.ExitListener as ActivityDialogListener
import app.navigation.NavigationHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import `in`.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.GloryTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.MainActivity
import `in`.zalvedex.holyrosarywithaudiooffline.PrayerCompletionActivity
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import `in`.zalvedex.holyrosarywithaudiooffline.R
import `in`.zalvedex.holyrosarywithaudiooffline.SetReminderActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SettingsActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowTextActivity

/**
 * fallbackAction runs when no callback is enabled, and handleBackPress unwraps it with !!, so it
 * may be null only if that case never arises.
 */
class BackPressDispatcher(
    val fallbackAction: Runnable?
) {

    /**
     * handleBackPress clears this before any callback runs.
     */
    var currentCallback: OnBackPressedCallback? = null

    /**
     * The deque is ordered oldest to newest, and handleBackPress scans it from the end, so later
     * entries take priority.
     */
    val callbacks = ArrayDeque<OnBackPressedCallback>()

    /** Indicates whether there is one or more callbacks enabled. */
    var hasEnabledCallbacks = false

    /**
     * init creates this on API 33 and later. Below 33 it stays null, so updateRegistration returns
     * at once.
     */
    var backInvokedCallback: OnBackInvokedCallback? = null

    /**
     * This is the platform dispatcher to register with, and while it is null updateRegistration
     * does nothing.
     */
    var backDispatcher: OnBackInvokedDispatcher? = null

    /**
     * This tracks whether backInvokedCallback is currently registered, so that register and
     * unregister each happen at most once per transition.
     */
    var registered = false

    fun addCallback(owner: LifecycleOwner, onBackPressedCallback: OnBackPressedCallback) {
        val lifecycle = owner.lifecycle
        // A destroyed owner will never start again, so the callback is dropped without being
        // tracked or wired to this dispatcher.
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        val observer = LifecycleBackPressedObserver(this, lifecycle, onBackPressedCallback)
        onBackPressedCallback.cancellables.add(observer)
        updateEnabledState()
        onBackPressedCallback.enabledChangedCallback = EnabledChangedCallback(0, this)
    }

    fun handleBackPress() {
        // The most recently added enabled callback handles the press
        val iterator = callbacks.listIterator(callbacks.size)
        var callback: OnBackPressedCallback? = null
                // The loop stops at the first enabled callback from the end. For example, with [a
                // enabled, b disabled], b is skipped and a handles the press.
                while (true) {
                    if (!iterator.hasPrevious()) {
                        callback = null
                        break
                    }
                    callback = iterator.previous()
                    if (callback.isEnabled) {
                        break
                    }
                }
        currentCallback = null
        if (callback != null) {
            callback.handleOnBackPressed()
        } else {
            fallbackAction!!.run()
        }
    }

    companion object {
        /** The back action of the screen that [callback] was created for; its handleOnBackPressed runs this. */
        @JvmStatic
        fun handle(callback: OnBackPressedCallback) {
            // The kind selects the screen the callback was created for
            when(callback.kind) {
                0 -> (callback.target as GloryAudioActivity).showExitDialog()
                1 -> (callback.target as GloryTextActivity).showExitDialog()
                2 -> (callback.target as JoyAudioActivity).showExitDialog()
                3 -> (callback.target as JoyTextActivity).showExitDialog()
                4 -> (callback.target as LuminousAudioActivity).showExitDialog()
                5 -> (callback.target as LuminousTextActivity).showExitDialog()
                6 -> {
                    val activity = callback.target as MainActivity
                    val drawerLayout = activity.findViewById<DrawerLayout>(R.id.drawerLayout)

                    // On the main screen an open drawer absorbs the back press, and only when it
                    // is closed does back ask whether to exit.
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawers()
                    }else{
                        val builder = MaterialAlertDialogBuilder(activity)
                        builder.setMessage("Do you want to exit app?")
                        builder.setIcon(R.mipmap.ic_launcher)
                        builder.setPositiveButton("Continue", DialogClickListener(0))
                        builder.setNegativeButton("Exit App", ActivityDialogListener(activity, 4))
                        builder.create().show()
                    }
                }
                7 -> NavigationHelper.navigateUp(callback.target as PrayerCompletionActivity)
                // Kinds 8 to 10 just finish their screen. A kind outside 0 to 12 matches no
                // branch, so the press is swallowed.
                8 -> (callback.target as PurchaseActivity).finish()
                9 -> (callback.target as SetReminderActivity).finish()
                10 -> (callback.target as SettingsActivity).finish()
                11 -> (callback.target as SorrowAudioActivity).showExitDialog()
                12 -> (callback.target as SorrowTextActivity).showExitDialog()
            }

        }
    }

    fun updateRegistration(shouldBeRegistered: Boolean) {
        val dispatcher = backDispatcher ?: return
        val callback = backInvokedCallback ?: return
        val compat = Api33Impl
        // Only a change of state leads to a platform call, so repeated calls with the same flag
        // are no-ops.
        if (shouldBeRegistered && !registered) {
            compat.registerOnBackInvokedCallback(dispatcher, 0, callback)
            registered = true
        } else if (!shouldBeRegistered && registered) {
            compat.unregisterOnBackInvokedCallback(dispatcher, callback)
            registered = false
        }
    }

    fun updateEnabledState() {
        val previousState = hasEnabledCallbacks
        val hasEnabledCallbacks = callbacks.any { it.isEnabled }
        this.hasEnabledCallbacks = hasEnabledCallbacks
        // For example, going from no enabled callbacks to one flips false to true and registers.
        // Enabling a second callback leaves the flag true and changes nothing.
        if (hasEnabledCallbacks != previousState) {
            if (Build.VERSION.SDK_INT >= 33) {
                updateRegistration(hasEnabledCallbacks)
            }
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= 33) {
            // API 34 and later get an animation-aware callback fed by two event handlers and two
            // action handlers, while API 33 gets a plain invoked callback.
            backInvokedCallback = if (Build.VERSION.SDK_INT >= 34) {
                Api34Impl.createOnBackAnimationCallback(
                    BackEventHandler(0, this),
                    BackEventHandler(1, this),
                    BackActionHandler(0, this),
                    BackActionHandler(1, this),
                )
            } else {
                Api33Impl.createOnBackInvokedCallback(BackActionHandler(2, this))
            }
        }
    }
}
