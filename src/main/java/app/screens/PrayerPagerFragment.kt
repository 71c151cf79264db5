/*
 * Shows pages from a TabPagerAdapter built with 1 as its second argument in a ViewPager2. A
 * TabLayout labels each page from titleResIds, and two arrow buttons step through the pages one at
 * a time. onCreateView sets the adapter before attaching the TabLayoutMediator, because attach
 * needs an adapter. It also sets the activity title to the prayer string.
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

class PrayerPagerFragment : Fragment() {

    lateinit var pager: ViewPager2

    private lateinit var adapter: TabPagerAdapter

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

        // activity!! throws if the fragment has no activity when its view is created.
        adapter = TabPagerAdapter(activity!!, 1)
        pager.adapter = adapter
        // Uses the trailing-lambda form of the same TabConfigurationStrategy; each tab's text is
        // resolved once, when the mediator creates that tab.
        TabLayoutMediator(indicator, pager) { tab: TabLayout.Tab, position: Int ->
            tab.text = resources.getString(titleResIds[position])
        }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        btnImgLeft.setOnClickListener {
            // Left-button bound: at position 0 the test 0 - 1 >= 0 fails, so the pager stays on
            // the first page.
            if (pager.currentItem - 1 >= 0) pager.currentItem = pager.currentItem - 1
        }
        btnImgRight.setOnClickListener {
            // Right-button bound: with 8 pages at position 7, the test 8 < 8 fails and the click
            // is ignored.
            if (pager.currentItem + 1 < pager.adapter!!.itemCount) pager.currentItem =
                pager.currentItem + 1
        }
        activity?.setTitle(resources.getString(R.string.prayer))
        return view
    }
}
