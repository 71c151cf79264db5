/*
 * Builds the daily home feed as a vertical RecyclerView of five HomeFeedModel rows, one for each
 * dayTitleIds entry. Row 0 depends on today's Calendar.DAY_OF_WEEK: its subtitle comes from
 * getDayForMysteryOfTheDay and its icon from dayIconIds. Rows 1 to 4 take fixed subtitles and
 * mysteryIconIds entries. The rows go to a HomeFeedAdapter together with weekday names, the
 * activity and a dark-mode flag. The screen also sets the activity title and registers a
 * FeedMenuProvider bound to the view's lifecycle.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.zalvedex.holyrosarywithaudiooffline.R
import app.adapters.HomeFeedAdapter
import app.model.HomeFeedModel
import app.ui.insets.MarginInsetsListener
import app.backpress.NightModeCheck
import java.util.Calendar

class DailyFeedFragment : Fragment() {
    private lateinit var mRecyclerView: RecyclerView

    /**
     * Its size sets the number of rows (5), so dayOfWeekTitleIds must have 5 entries and
     * mysteryIconIds 4, one for each row after row 0.
     */
    private val dayTitleIds: IntArray = intArrayOf(
        R.string.feed_title_today,
        R.string.feed_title_1,
        R.string.feed_title_2,
        R.string.feed_title_3,
        R.string.feed_title_4
    )

    /**
     * Read as mysteryIconIds[i - 1] for rows 1 to 4, so row 1 gets ic_joyful and row 4 gets
     * ic_glorious.
     */
    private val mysteryIconIds: IntArray = intArrayOf(
        R.drawable.ic_joyful,
        R.drawable.ic_light,
        R.drawable.ic_sorrowful,
        R.drawable.ic_glorious
    )

    /**
     * Evaluated once, when the fragment is constructed; onViewCreated sets row 0's title again for
     * the day it reads. This works during initialisation because getDayForMysteryOfTheDay reads no
     * other fields.
     */
    private val dayOfWeekTitleIds: IntArray =
        intArrayOf(
            getDayForMysteryOfTheDay(
                Calendar.getInstance()[Calendar.DAY_OF_WEEK]
            ),
            R.string.prayer,
            R.string.beads,
            R.string.sorrowful,
            R.string.solmelia
        )

    /**
     * Indexed by DAY_OF_WEEK - 1; Calendar.SUNDAY is 1 and SATURDAY is 7, so the seven entries run
     * Sunday to Saturday. For example, Thursday (5) reads index 4, ic_light.
     */
    private val dayIconIds: IntArray =
        intArrayOf(
            R.drawable.ic_glorious,
            R.drawable.ic_joyful,
            R.drawable.ic_sorrowful,
            R.drawable.ic_glorious,
            R.drawable.ic_light,
            R.drawable.ic_sorrowful,
            R.drawable.ic_joyful,
        )
    /**
     * Rebuilt from scratch on every onViewCreated, so rows never pile up across view recreations.
     */
    private var feedItems: ArrayList<HomeFeedModel>? = null
    /**
     * Maps a Calendar weekday (1 to 7) to a string id. For example, TUESDAY returns sorrowful and
     * SUNDAY returns solmelia. The else branch returns 0, which DAY_OF_WEEK values never reach.
     */
    private fun getDayForMysteryOfTheDay(day: Int): Int =
        when (day) {
            Calendar.SUNDAY -> R.string.solmelia
            Calendar.MONDAY -> R.string.prayer
            Calendar.TUESDAY -> R.string.sorrowful
            Calendar.WEDNESDAY -> R.string.solmelia
            Calendar.THURSDAY -> R.string.beads
            Calendar.FRIDAY -> R.string.sorrowful
            Calendar.SATURDAY -> R.string.prayer
            else -> 0
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById(R.id.recyclerView)
        // Tells RecyclerView that changes to the items do not change its own size, so it can skip
        // a relayout on updates.
        mRecyclerView.setHasFixedSize(true)
        val mLayoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        mRecyclerView.layoutManager = mLayoutManager
        ViewCompat.setOnApplyWindowInsetsListener(mRecyclerView, MarginInsetsListener(12))
        feedItems = ArrayList()
        // Row 0's title and icon both follow this day.
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        // Row 0's icon below uses this same day value, so its title and icon always agree.
        dayOfWeekTitleIds[0] = getDayForMysteryOfTheDay(day)
        for (i in dayTitleIds.indices) {
            val iconId: Int =
                when (i) {
                    // Example: on Saturday, day is 7, so the row reads dayIconIds[6], which is
                    // ic_joyful.
                    0 -> dayIconIds[day - 1]
                    else -> mysteryIconIds[i - 1]
                }
            // The index i is passed as the third argument, so each model carries its row position.
            feedItems?.add(
                HomeFeedModel(
                    dayTitleIds[i],
                    dayOfWeekTitleIds[i],
                    i,
                    iconId
                )
            )
        }
        // specify an adapter
        val isDark = if (activity == null) false else NightModeCheck.nightModeCheck.invoke(activity!!.resources) as Boolean
        // activity?.let leaves the adapter null when the fragment has no activity; inside the
        // block requireActivity() cannot fail because activity is non-null there.
        mRecyclerView.adapter = activity?.let {
            HomeFeedAdapter(
                arrayOf(
                    "Sunday",
                    "Monday",
                    "Tuesday",
                    "Wednesday",
                    "Thursday",
                    "Friday",
                    "Saturday"
                ),
                feedItems, requireActivity(),
                isDark
            )
        }
        // requireActivity throws IllegalStateException if the fragment has been detached by this
        // point.
        requireActivity().setTitle(resources.getString(R.string.MysteryOfTheDay))
        val menuHost: MenuHost = requireActivity()
        // Passing viewLifecycleOwner removes the provider when the view is destroyed, so
        // recreating the view does not stack duplicate menu providers.
        menuHost.addMenuProvider(FeedMenuProvider(0, this),
            viewLifecycleOwner)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.q_recycler_view,
            container, false
        )
    }
}
