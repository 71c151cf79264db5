package app.billing.purchase

import app.backpress.BackPressDispatcher
import app.backpress.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The back handler of every screen: kind names the screen that target is. cancellables and
 * enabledChangedCallback serve app.backpress.BackPressDispatcher.
 */
class OnBackPressedCallback(@JvmField val target: Any, @JvmField val kind: Int) : androidx.activity.OnBackPressedCallback(true) {
    @JvmField
    val cancellables: MutableList<Cancellable> = CopyOnWriteArrayList()

    @JvmField
    var enabledChangedCallback: (() -> Unit)? = null

    /**
     * All screens share one path: BackPressDispatcher.handle gets this callback with its target
     * and kind.
     */
    override fun handleOnBackPressed() {
        BackPressDispatcher.handle(this)
    }
}
