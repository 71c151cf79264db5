/*
 * Adds the feed's share and rate items to the host's menu and hands their clicks to AppActions.
 */
package app.screens

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import actions.AppActions
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import `in`.zalvedex.holyrosarywithaudiooffline.R

/** The home feed's options menu (kind 0, the only kind): Share app and Rate app. */
class FeedMenuProvider(val kind: Int, private val fragment: Fragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.feed_menu, menu)
    }

    /**
     * Returning true marks the item handled. Unknown ids return false, so other providers or the
     * activity may handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.menu_share_app -> AppActions.shareApp(fragment.requireActivity())
            R.id.menu_rate_app -> AppActions.rateApp(fragment.requireActivity())
            else -> return false
        }
        return true
    }
}
