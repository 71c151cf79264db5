/*
 * Applies window insets as view margins: the listener reads the system-bar insets, copies their
 * left, bottom and right sizes into the view's margin layout params, and reports the insets as
 * consumed. Each instance carries a mode fixed at construction, and the companion exposes five
 * shared instances for reuse.
 */
package app.ui.insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

class MarginInsetsListener(private val mode: Int) : OnApplyWindowInsetsListener {
    /**
     * Every mode branch does the same work. For example, a 48 px bottom bar and no side bars give
     * bottomMargin 48, leftMargin 0 and rightMargin 0, and the top margin is left untouched.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        when (mode) {
            8 -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // updateLayoutParams casts the view's params to MarginLayoutParams, so a view
                // whose parent supplies another params type fails here.
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = bars.left
                    bottomMargin = bars.bottom
                    rightMargin = bars.right
                }
                // Returning CONSUMED stops these insets from passing on to the view's children.
                WindowInsetsCompat.CONSUMED
            }
            9 -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = bars.left
                    bottomMargin = bars.bottom
                    rightMargin = bars.right
                }
                WindowInsetsCompat.CONSUMED
            }
            10 -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = bars.left
                    bottomMargin = bars.bottom
                    rightMargin = bars.right
                }
                WindowInsetsCompat.CONSUMED
            }
            11 -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = bars.left
                    bottomMargin = bars.bottom
                    rightMargin = bars.right
                }
                WindowInsetsCompat.CONSUMED
            }
            else -> {
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    leftMargin = bars.left
                    bottomMargin = bars.bottom
                    rightMargin = bars.right
                }
                WindowInsetsCompat.CONSUMED
            }
        }

    companion object {
        @JvmField
        val INSETS_LISTENER_0: MarginInsetsListener = MarginInsetsListener(0)
        @JvmField
        val INSETS_LISTENER_1: MarginInsetsListener = MarginInsetsListener(1)
        @JvmField
        val INSETS_LISTENER_2: MarginInsetsListener = MarginInsetsListener(2)
        @JvmField
        val INSETS_LISTENER_3: MarginInsetsListener = MarginInsetsListener(3)
        @JvmField
        val INSETS_LISTENER_4: MarginInsetsListener = MarginInsetsListener(4)
    }
}
