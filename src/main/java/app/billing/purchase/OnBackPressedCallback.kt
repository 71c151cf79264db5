package app.billing.purchase

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.backpress.Cancellable
import app.navigation.NavigationHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import controls.DismissListener
import dialogs.ExitListener
import `in`.zalvedex.holyrosarywithaudiooffline.GloryAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.GloryTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.JoyTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.LuminousTextActivity
import `in`.zalvedex.holyrosarywithaudiooffline.MainActivity
import `in`.zalvedex.holyrosarywithaudiooffline.PrayerCompletionActivity
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import `in`.zalvedex.holyrosarywithaudiooffline.R
import `in`.zalvedex.holyrosarywithaudiooffline.SetReminderActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SettingsActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowAudioActivity
import `in`.zalvedex.holyrosarywithaudiooffline.SorrowTextActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The back handler of every screen: kind names the screen that target is. cancellables and
 * enabledChangedCallback serve app.backpress.BackPressDispatcher.
 */
class OnBackPressedCallback(@JvmField val target: Any, @JvmField val kind: Int) : androidx.activity.OnBackPressedCallback(true) {
    @JvmField
    val cancellables: MutableList<Cancellable> = CopyOnWriteArrayList()

    @JvmField
    var enabledChangedCallback: (() -> Unit)? = null

    override fun handleOnBackPressed() {
        when(kind) {
            0 -> (target as GloryAudioActivity).showExitDialog()
            1 -> (target as GloryTextActivity).showExitDialog()
            2 -> (target as JoyAudioActivity).showExitDialog()
            3 -> (target as JoyTextActivity).showExitDialog()
            4 -> (target as LuminousAudioActivity).showExitDialog()
            5 -> (target as LuminousTextActivity).showExitDialog()
            6 -> {
                val activity = target as MainActivity
                val drawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout

                // When the drawer is open, the press only closes it; the exit prompt
                // shows on a later press.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers()
                }else{
                    val builder = MaterialAlertDialogBuilder(activity)
                    builder.setMessage("Do you want to exit app?")
                    builder.setIcon(R.mipmap.ic_launcher)
                    builder.setPositiveButton("Continue", DismissListener(0))
                    builder.setNegativeButton("Exit App", ExitListener(activity, 4))
                    builder.create().show()
                }
            }
            7 -> NavigationHelper.navigateUp(target as PrayerCompletionActivity)
            8 -> (target as PurchaseActivity).finish()
            9 -> (target as SetReminderActivity).finish()
            10 -> (target as SettingsActivity).finish()
            11 -> (target as SorrowAudioActivity).showExitDialog()
            12 -> (target as SorrowTextActivity).showExitDialog()
        }
    }
}
