/*
 * Binds the home feed's list of rosary-set rows to cards and sends each row's two buttons to the
 * matching audio and text screens. The RecyclerView asks for the count, inflates one row layout
 * per holder, then binds each position. Binding reads the row's model, fills the icon and texts,
 * picks the activity pair from the subtitle resource, and paints the card for the theme fixed at
 * construction.
 */
package app.adapters

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.model.HomeFeedModel
import `in`.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.GloryTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.R
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowTextActivity
import java.util.Calendar

/**
 * The home feed's rows: icon, title (row 0 adds today's weekday name from [dayNames], which is in
 * Calendar order from Sunday) and the set's name; Listen opens the set's audio screen and Read
 * its text screen. [isDark] picks the card and text colours.
 */
class HomeFeedAdapter(
    private val dayNames: Array<String>,
    private val items: ArrayList<HomeFeedModel>?,
    private val activity: FragmentActivity,
    private val isDark: Boolean
) : RecyclerView.Adapter<HomeFeedAdapter.RowHolder>() {

    /**
     * Finds the row's five views once per inflated layout, so each later bind reuses them instead
     * of searching the view tree again.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.feedIcon)
        val title: TextView = view.findViewById(R.id.feedTitle)
        val subtitle: TextView = view.findViewById(R.id.feedSubtitle)
        val listen: View = view.findViewById(R.id.listenButton)
        val read: View = view.findViewById(R.id.readButton)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.home_feed_row, parent, false))

    /**
     * A null item list gives an empty feed, so onBindViewHolder is not called and its !! on items
     * is not reached.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items!![position]
        holder.icon.setImageResource(item.iconId)
        holder.title.text = if (item.index == 0) {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes
            // dayNames from 0; on a Wednesday (4) it takes dayNames[3]. This row's title string
            // must take one format argument.
            activity.getString(item.titleId, dayNames[Calendar.getInstance()[Calendar.DAY_OF_WEEK] - 1])
        } else {
            activity.getString(item.titleId)
        }
        holder.subtitle.setText(item.subtitleId)
        // The row's set is the one its subtitle names.
        val (audio, text) = when (item.subtitleId) {
            // Any subtitle not matched by the three branches, the glorious one included, falls
            // through to the Glorious pair.
            R.string.prayer -> JoyAudioActivity::class.java to JoyTextActivity::class.java
            R.string.beads -> LuminousAudioActivity::class.java to LuminousTextActivity::class.java
            R.string.sorrowful -> SorrowAudioActivity::class.java to SorrowTextActivity::class.java
            else -> GloryAudioActivity::class.java to GloryTextActivity::class.java
        }
        // The listeners capture this bind's pair, and rebinding a recycled holder replaces them,
        // so a reused card opens its current row's set.
        holder.listen.setOnClickListener { activity.startActivity(Intent(activity, audio)) }
        holder.read.setOnClickListener { activity.startActivity(Intent(activity, text)) }
        // Colours are set on every bind so that a recycled card follows isDark whatever row it
        // showed before.
        holder.itemView.setBackgroundColor(
            ContextCompat.getColor(activity, if (isDark) R.color.feed_card_dark else R.color.feed_card_light)
        )
        val textColor = ContextCompat.getColor(activity, if (isDark) R.color.feed_text_dark else R.color.feed_text_light)
        holder.title.setTextColor(textColor)
        holder.subtitle.setTextColor(textColor)
    }
}
