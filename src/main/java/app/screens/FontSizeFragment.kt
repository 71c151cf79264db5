package app.screens

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import `in`.zalvedex.holyrosarywithaudiooffline.R
import app.solmelia.media.SeekBarListener

/**
 * Shows and stores the "fontSize" preference used by the list screens. It also shows the app
 * version.
 */
class FontSizeFragment : Fragment() {
    @JvmField var fontPreview: TextView? = null
    private var fontSeekBar: SeekBar? = null
    private var versionView: TextView? = null
    @JvmField var fontSize: Int? = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bind view elements
        fontPreview = view.findViewById<TextView>(R.id.fontPreview) as TextView
        fontSeekBar = view.findViewById<View>(R.id.fontSeekBar) as SeekBar
        versionView = view.findViewById<TextView>(R.id.versionView) as TextView

        // Get the saved font size
        val settings = if (activity == null) null else PreferenceManager.getDefaultSharedPreferences(
            (activity!!)
        )
        fontSize = settings?.getInt(
            "fontSize", 20
        )

        // Set the seek bar value
        val progress = fontSize?.minus(15)?.times(10)
        if (progress != null) {
            fontSeekBar!!.progress = progress
        }

        // Set the font preview
        if (fontSize != null) {
            fontPreview!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize!!.toFloat())
        }

        // Generate the app version text
        var packageInfo: PackageInfo? = null
        // A NameNotFoundException is only printed, and packageInfo keeps its previous value.
        try {
            packageInfo = if (activity == null) null else activity!!.packageManager.getPackageInfo(
                requireActivity().packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val app_ver: String =
            packageInfo!!.versionName
        // trimIndent strips the shared indentation and the blank first and last lines, which
        // leaves two lines: the credit and "Version x".
        versionView!!.text = """
            ${resources.getString(R.string.made_by)}
            Version $app_ver
            """.trimIndent()

        // Bind the font seek bar
        fontSeekBar!!.setOnSeekBarChangeListener(
            SeekBarListener(1, this)
        )
        activity?.setTitle(resources.getString(R.string.settings))
    }

    /**
     * Inflate the view
     *
     * @param inflater           The LayoutInflater used to inflate this view
     * @param container          The ViewGroup that holds this view
     * @param savedInstanceState A possible saved bundle
     * @return The inflated View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Create view
        return inflater.inflate(
            R.layout.o_fragment_font_size, container, false
        )
    }

    /**
     * Save the font size whenever we leave the fragment
     */
    override fun onPause() {
        // Stores the value under the same "fontSize" key read in onViewCreated and by
        // MysteryListFragment.
        val settings = if (activity == null) null else PreferenceManager.getDefaultSharedPreferences(
            (activity!!)
        )
        val editor = settings?.edit()
        if (fontSize != null && editor != null) {
            editor.putInt("fontSize", fontSize!!)
        }
        // commit() writes synchronously, so the value is stored before super.onPause() runs.
        editor?.commit()
        super.onPause()
    }
}
