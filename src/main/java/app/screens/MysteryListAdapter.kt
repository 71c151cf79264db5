/*
 * Supplies the rows of a MysteryListFragment's ListView by reading that fragment's mode, variant,
 * font size and id tables directly, with no data of its own. In modes 0 and 6 it produces a flat
 * list from titleIds or altTitleIds, where even positions are headers with the font size plus 2
 * and odd positions are items. For any other mode it produces 11 rows: a heading, an image and a
 * description taken from the [variant][mode - 1] tables, followed by items and headers from
 * titleIds. Every getView call inflates a fresh row.
 */
package app.screens

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import `in`.zalvedex.holyrosarywithaudiooffline.R

/**
 * Adapts title string ids and mystery id arrays into a set of views
 */
class MysteryListAdapter(
    private val fragment: MysteryListFragment,
    private val activity: Activity?
) : ArrayAdapter<Any?>(
    (activity!!), R.layout.mystery_list_row
) {
    /**
     * The count must match what getView can index. For example, mode 0 gives 12 rows (titleIds),
     * mode 6 gives 4 (altTitleIds), and any other mode gives a fixed 11.
     */
    override fun getCount(): Int {
        val k0 = fragment.mode
        return when {
            (k0 == 0) -> fragment.titleIds.size
            (k0 == 6) -> fragment.altTitleIds.size
            else -> 11
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The constructor already dereferences activity with !!, so it is non-null here as long as
        // the adapter was built.
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var rowView: View
        val k0 = fragment.mode
        val d01 = fragment.titleIds
        val e0 = fragment.altTitleIds
        // Modes 0 and 6 share one layout pattern and differ only in which title array they read.
        if (k0 == 0 || k0 == 6) {
            // Even positions become header rows and odd positions item rows. For example, in mode
            // 0 position 0 shows j9 as a header and position 1 shows l6 as an item.
            if (position % 2 == 0) {
                rowView = inflater.inflate(R.layout.mystery_list_row, parent, false)
                val textView = rowView
                    .findViewById<View>(R.id.listRowTextView) as TextView
                // When fontSize is null, the header keeps the text size set in its layout.
                val size = fragment.fontSize
                if (size != null) {
                    textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        (size + 2).toFloat()
                    )
                }
                if (k0 == 0) {
                    textView.text = fragment.resources.getString(d01[position])
                } else {
                    textView.text = fragment.resources.getString(e0[position])
                }
            } else {
                rowView = inflater.inflate(R.layout.mystery_item_row, parent, false)
                val textView = rowView
                    .findViewById<View>(R.id.itemRowTextView) as TextView
                val size = fragment.fontSize
                size?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
                if (k0 == 0) {
                    textView.text = fragment.resources.getString(d01[position])
                } else {
                    textView.text = fragment.resources.getString(e0[position])
                }
            }
        } else {
            // In these modes k0 - 1 indexes the per-variant arrays, so k0 must be 1 to 5 and
            // variant must be 0 to 3.
            when (position) {
                0 -> {
                    rowView = inflater.inflate(R.layout.mystery_list_row2, parent, false)
                    val textView = rowView
                        .findViewById<View>(R.id.listRowTextView) as TextView
                    val size = fragment.fontSize
                    if (size != null) {
                        textView.setTextSize(
                            TypedValue.COMPLEX_UNIT_SP,
                            (size + 2).toFloat()
                        )
                    }
                    // Example: with mode 3 and variant 1 the heading is titleIdsByVariant[1][2],
                    // which is c14.
                    textView.text =
                        fragment.resources.getString(
                            fragment.titleIdsByVariant[fragment.variant][k0 - 1]
                        )
                }
                1 -> {
                    rowView = inflater.inflate(R.layout.mystery_image_row2, parent, false)
                    val imageView = rowView
                        .findViewById<View>(R.id.mystery_img) as ImageView
                    // Row 1 is the only image row; it uses the same [variant][k0 - 1] pair as the
                    // heading.
                    imageView.setImageResource(
                        fragment.imageIdsByVariant[fragment.variant][k0 - 1]
                    )
                }
                else -> {
                    // Positions 2 to 10 alternate: even positions are item rows with the base font
                    // and odd positions are header rows with the font plus 2.
                    if (position % 2 == 0) {
                        rowView = inflater.inflate(R.layout.mystery_item_row, parent, false)
                        val textView = rowView
                            .findViewById<View>(R.id.itemRowTextView) as TextView
                        val size = fragment.fontSize
                        size?.let { textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, it.toFloat()) }
                        // Position 2 holds the description. Other even positions read
                        // titleIds[position + 1], so position 4 shows l4 and position 10 shows l1,
                        // the last entry.
                        if (position == 2) {
                            textView.text =
                                fragment.resources.getString(
                                    fragment.descIdsByVariant[fragment.variant][k0 - 1]
                                )
                        } else
                            textView.text = fragment.resources.getString(d01[position + 1])
                    } else {
                        rowView = inflater.inflate(R.layout.mystery_list_row, parent, false)
                        val textView = rowView
                            .findViewById<View>(R.id.listRowTextView) as TextView
                        val size = fragment.fontSize
                        if (size != null) {
                            textView.setTextSize(
                                TypedValue.COMPLEX_UNIT_SP,
                                (size + 2).toFloat()
                            )
                        }
                        // Position 5 would read titleIds[6] (j6) and shows j10 instead. Other odd
                        // positions follow position + 1, so position 3 shows j7 and position 9
                        // shows j16.
                        if (position == 5) {
                            textView.text =
                                fragment.resources.getString(R.string.j10)
                        } else
                            textView.text = fragment.resources.getString(d01[position + 1])
                    }
                }
            }
        }
        return rowView
    }
}
