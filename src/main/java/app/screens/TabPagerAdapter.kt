package app.screens

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The seven pages of a text prayer screen: opening prayers (mode 0), mysteries 1-5 (modes 1-5) and
 * closing prayers (mode 6). [set] is the pager fragment's number: 0 Glorious, 1 Joyful, 2 Luminous,
 * 3 Sorrowful; it picks the row of MysteryListFragment's *ByVariant arrays.
 */
class TabPagerAdapter(activity: FragmentActivity, private val set: Int) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = 7

    /**
     * For example, set 3 (Sorrowful) on page 2 passes mode 2 and variant 2. A set outside 0-3
     * throws ArrayIndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = MysteryListFragment().apply {
        arguments = bundleOf(
            MysteryListFragment.ARG_MODE to position,
            MysteryListFragment.ARG_VARIANT to VARIANTS[set]
        )
    }

    companion object {
        /** Variant by set number: Glorious 1, Joyful 0, Luminous 3, Sorrowful 2. */
        private val VARIANTS = intArrayOf(1, 0, 3, 2)
    }
}
