/*
 * Hosts a ViewPager2 of pages from a TabPagerAdapter built with 0 as its second argument, linked
 * to a TabLayout and to two arrow buttons. onCreateView inflates the tab host, sets the adapter
 * and then attaches a TabLayoutMediator that labels each tab from titleResIds by position. The
 * arrow buttons move one page at a time within the adapter's range. It also sets the activity
 * title to the solmelia string.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import `in`.zalvedex.holyrosarywithaudiooffline.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MysteryPagerFragment : Fragment() {
    lateinit var pager: ViewPager2

    private lateinit var adapter: TabPagerAdapter

    /**
     * Tab labels by page position (l_empty for page 0, j11 for page 1 and so on), so this needs an
     * entry for every page the adapter reports.
     */
    @JvmField
    val titleResIds: IntArray = intArrayOf(
        R.string.l_empty,
        R.string.j11,
        R.string.j2,
        R.string.j3,
        R.string.j4,
        R.string.j5,
        R.string.j1,
        R.string.j0
    )

    private lateinit var indicator: TabLayout
    private lateinit var btnImgLeft: ImageView
    private lateinit var btnImgRight: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.t_tab_host, container, false)
        pager = view.findViewById(R.id.pager)
        indicator = view.findViewById(R.id.indicator)
        btnImgLeft = view.findViewById(R.id.left_btn)
        btnImgRight = view.findViewById(R.id.right_btn)
        // activity!! throws if the fragment is not attached when its view is created.
        adapter = TabPagerAdapter(
            activity!!,
            0
        )
        pager.adapter = adapter
        // attach requires the pager's adapter to be set already, which the line above does.
        TabLayoutMediator(
            indicator,
            pager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text =
                    resources.getString(titleResIds[position])
            }
        ).attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        btnImgLeft.setOnClickListener {
            // At page 0 the test -1 >= 0 fails, so the left button does nothing there.
            if (pager.currentItem - 1 >= 0) pager.currentItem =
                pager.currentItem - 1
        }
        btnImgRight.setOnClickListener {
            // The upper bound is read from the pager's adapter each click: with 8 pages at
            // position 7, 8 < 8 fails and no move happens.
            if (pager.currentItem + 1 < pager.adapter!!.itemCount) pager.currentItem =
                pager.currentItem + 1
        }
        // activity?. skips the title update when the fragment is detached, whereas the adapter
        // line above would already have thrown in that case.
        activity?.setTitle(resources.getString(R.string.solmelia))
        return view
    }
}
