/*
 * Shows one mystery page as a ListView whose rows MysteryListAdapter builds from the public tables
 * in this fragment. mode and variant pick what the adapter shows. onCreate restores both from the
 * ARG_MODE and ARG_VARIANT arguments and also restores a saved title. onCreateView reads the
 * "fontSize" preference (default 20) before attaching the adapter, so the rows see it when they
 * are drawn. All three ByVariant tables are 4 by 5 and are indexed the same way, so one
 * [variant][mode - 1] pair selects a matching heading, image and description.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import `in`.zalvedex.holyrosarywithaudiooffline.R

class MysteryListFragment : Fragment() {
    /**
     * 0 and 6 select the flat lists. The adapter treats any other value as a 1-based index into
     * the ByVariant rows, so it is valid only from 1 to 5.
     */
    var mode: Int = 0
    /**
     * Row index into the three ByVariant tables, valid from 0 to 3.
     */
    var variant: Int = 0

    /**
     * Twelve entries. Mode 0 shows all of them, alternating header and item. Other modes read only
     * indices 4 to 11 through position + 1, and j6 at index 6 is replaced by j10.
     */
    val titleIds: IntArray =
        intArrayOf(
            R.string.j9,
            R.string.l6,
            R.string.j8,
            R.string.l5,
            R.string.j7,
            R.string.l4,
            R.string.j6,
            R.string.l3,
            R.string.j15,
            R.string.l2,
            R.string.j16,
            R.string.l1
        )

    /**
     * Mode 6 shows these four entries as header, item, header, item.
     */
    val altTitleIds: IntArray =
        intArrayOf(
            R.string.l13, R.string.l12,
            R.string.j13, R.string.j12
        )

    /**
     * Read as [variant][mode - 1] for the heading at list position 0.
     */
    val titleIdsByVariant: Array<IntArray> =
        arrayOf(
            intArrayOf(
                R.string.k3,
                R.string.k6,
                R.string.k9,
                R.string.k12,
                R.string.k15
            ),
            intArrayOf(
                R.string.c8,
                R.string.c11,
                R.string.c14,
                R.string.c17,
                R.string.c20
            ),
            intArrayOf(
                R.string.bc1,
                R.string.bc4,
                R.string.bc7,
                R.string.bc10,
                R.string.bc13
            ),
            intArrayOf(
                R.string.lt2,
                R.string.lt5,
                R.string.lt8,
                R.string.lt11,
                R.string.lt14
            )
        )

    /**
     * Read with the same [variant][mode - 1] pair for the image at list position 1.
     */
    val imageIdsByVariant: Array<IntArray> =
        arrayOf(
            intArrayOf(
                R.drawable.ic_joyful_1,
                R.drawable.ic_joyful_2,
                R.drawable.ic_joyful_3,
                R.drawable.ic_joyful_4,
                R.drawable.ic_joyful_5
            ),
            intArrayOf(
                R.drawable.ic_glorious_1,
                R.drawable.ic_glorious_2,
                R.drawable.ic_glorious_3,
                R.drawable.ic_glorious_4,
                R.drawable.ic_glorious_5
            ),
            intArrayOf(
                R.drawable.icbcj1,
                R.drawable.icbcj2,
                R.drawable.icbcj3,
                R.drawable.icbcj4,
                R.drawable.icbcj5
            ),
            intArrayOf(
                R.drawable.ic_light_1,
                R.drawable.ic_light_2,
                R.drawable.ic_light_3,
                R.drawable.ic_light_4,
                R.drawable.ic_light_5
            )
        )

    /**
     * Read with the same [variant][mode - 1] pair for the description text at list position 2.
     */
    val descIdsByVariant: Array<IntArray> =
        arrayOf(
            intArrayOf(
                R.string.k2,
                R.string.k5,
                R.string.k8,
                R.string.k11,
                R.string.k14
            ),
            intArrayOf(
                R.string.c7,
                R.string.c10,
                R.string.c13,
                R.string.c16,
                R.string.c19
            ),
            intArrayOf(
                R.string.bc0,
                R.string.bc3,
                R.string.bc6,
                R.string.bc9,
                R.string.bc12
            ),
            intArrayOf(
                R.string.lt1,
                R.string.lt4,
                R.string.lt7,
                R.string.lt10,
                R.string.lt13
            )
        )
    /**
     * Null when onCreateView runs without an activity. The adapter then leaves each row at its
     * layout's text size.
     */
    var fontSize: Int? = 0
    /**
     * Saved under KEY_TITLE and read back in onCreate; none of the code here assigns it otherwise.
     */
    var title: String? = ""

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_TITLE, title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TabPagerAdapter passes mode and variant as arguments, which a recreated page gets back.
        arguments?.let { mode = it.getInt(ARG_MODE, mode); variant = it.getInt(ARG_VARIANT, variant) }
        // The containsKey check keeps the initial empty title when the bundle has no saved title.
        if (savedInstanceState != null && savedInstanceState
                .containsKey(KEY_TITLE)
        ) title =
            savedInstanceState.getString(KEY_TITLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val settings = if (activity == null) null else PreferenceManager.getDefaultSharedPreferences(
            (activity!!)
        )
        fontSize = settings?.getInt(
            "fontSize", 20
        )
        val view: View = inflater.inflate(
            R.layout.r_list_view, null
        )
        val listView =
            view.findViewById<View>(R.id.mysterylistview) as ListView
        // With no activity there is no adapter, and the list stays empty.
        val madapter: MysteryListAdapter? = if (activity == null) {
            null
        } else {
            MysteryListAdapter(
                this, activity
            )
        }
        listView.adapter = madapter
        // The tag encodes the mode, so mode 3 gives "view3".
        view.tag = "view$mode"
        return view
    }

    companion object {
        /**
         * Bundle key for title; the prefix keeps it apart from keys the Fragment base class writes
         * to the same bundle.
         */
        private const val KEY_TITLE =
            "MysteryListFragment:Title"
        /**
         * Argument keys read in onCreate. If a key is absent, the field keeps its current value, 0
         * by default.
         */
        const val ARG_MODE = "mode"
        const val ARG_VARIANT = "variant"
    }
}
