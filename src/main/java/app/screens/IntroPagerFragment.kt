/*
 * Shows an intro screen of swipeable pages in a ViewPager2, labelled by a TabLayout and flanked by
 * left and right arrow images. onCreateView inflates the layout and binds the views. It then
 * attaches a TabLayoutMediator that titles each tab from tabTitleIds and registers a page callback
 * that shows or hides the arrows for the selected position. Clicking an arrow moves the pager by
 * one page.
 */
package app.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import `in`.zalvedex.holyrosarywithaudiooffline.R

class IntroPagerFragment : Fragment() {
    lateinit var pager: ViewPager2
    lateinit var adapter: TabPagerAdapter
    lateinit var indicator: TabLayout
    lateinit var btnImgLeft: ImageView
    lateinit var btnImgRight: ImageView

    /**
     * The mediator reads this array by page position, so it needs an entry for every page the
     * adapter reports.
     */
    val tabTitleIds = intArrayOf(
        R.string.tab_title_intro,
        R.string.tab_title_decade_beads,
        R.string.tab_title_bless,
        R.string.tab_title_sign_cross,
        R.string.tab_title_glory_be,
        R.string.tab_title_our_father,
        R.string.tab_title_hail_mary,
        R.string.tab_title_fatima_prayer
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): View {

        val root = inflater.inflate(R.layout.screen_intro_audio_auto, container, false)

        // 1) ViewPager2 + TabLayout
        pager = root.findViewById(R.id.pager)
        indicator = root.findViewById(R.id.tabLayout)
        btnImgLeft = root.findViewById<View>(R.id.btnImgLeft) as ImageView
        btnImgRight = root.findViewById<View>(R.id.btnImgRight) as ImageView

        // getActivity()!! requires the fragment to be attached to an activity, which holds during
        // onCreateView.
        adapter = TabPagerAdapter(getActivity()!!, 3)
        pager.adapter = adapter

        TabLayoutMediator(indicator, pager) { tab, position ->
            tab.text = getString(tabTitleIds[position])
        }.attach()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Hide the arrow that would lead past the first or last page
                val lastPage = (pager.adapter?.itemCount ?: 0) - 1
                btnImgLeft.visibility = if (position > 0) View.VISIBLE else View.INVISIBLE
                btnImgRight.visibility = if (position < lastPage) View.VISIBLE else View.INVISIBLE
            }
        })

        // Arrow buttons move one page back or forward
        btnImgLeft.setOnClickListener { pager.currentItem = pager.currentItem - 1 }
        btnImgRight.setOnClickListener { pager.currentItem = pager.currentItem + 1 }
        // The host activity's title is set again each time this view is created.
        getActivity()?.setTitle(getResources().getString(R.string.prayers_and_reflections))

        return root
    }

}
