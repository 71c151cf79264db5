/*
 * Hosts the main screen: a toolbar with a start navigation drawer and a frame that shows the home
 * feed fragment. onCreate wires the drawer and places the feed. When hasActiveInAppPurchase() is
 * false, it also starts Mobile Ads off the main thread, resets the shared InterstitialState,
 * requests an interstitial and asks the application's app-open ad manager to show an ad. Drawer
 * choices either replace the feed again or start the settings, reminder or purchase activity. Back
 * presses go to a BackPressedCallback registered at the end of onCreate.
 */
package `in`.zalvedex.holyrosarywithaudiooffline

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import ads.InterstitialLoadCallback

import app.billing.purchase.OnBackPressedCallback as BackPressedCallback

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import androidx.activity.enableEdgeToEdge

import com.google.android.material.navigation.NavigationView

import app.screens.DailyFeedFragment as HomeFragment

import androidx.appcompat.app.ActionBarDrawerToggle

import interstitial.InterstitialState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.hasActiveInAppPurchase

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContentView so the content is laid out behind the system bars from the
        // first frame.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)
        // The toggle turns the toolbar's navigation button into the drawer opener; the two strings
        // are its accessibility descriptions.
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toggle)

        // Match the drawer indicator to whether the start drawer is open
        toggle.syncState()

        // Routes drawer menu clicks to onNavigationItemSelected below.
        findViewById<NavigationView>(R.id.navDrawer).setNavigationItemSelectedListener(this)

        // Runs on every creation, including recreation after a configuration change, so the frame
        // always starts with a fresh feed fragment.
        addFragment()

        //----- Admob ads ------
        if (!hasActiveInAppPurchase()) {
            // The scope is not tied to the activity, so initialization runs on the IO dispatcher
            // without blocking onCreate and is not cancelled with the activity.
            CoroutineScope(Dispatchers.IO).launch { MobileAds.initialize(this@MainActivity) }
            // Resets the shared interstitial counter and readiness flag before a new load starts.
            InterstitialState.counter = 0
            InterstitialState.isReady = false
            val adRequest = AdRequest.Builder().build()
            Log.i("====", "initAndLoadInterstialAd")
            // The loaded ad or the failure is reported to InterstitialLoadCallback.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, InterstitialLoadCallback())
            //------- App Open ads --------
            val application = application as SolmeliaApplication
            if (!hasActiveInAppPurchase()) {
                // Passes this activity to the application-wide app-open ad manager, which shows an
                // ad only if one is available.
                application.appOpenAdManager.showAdIfAvailable(this)
            }
        }
        // Registered with this activity as lifecycle owner, so it is removed when the activity is
        // destroyed; this activity and 6 are passed to it as given.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))
    }

    /**
     * replace swaps whatever frameLayout holds for a new feed fragment; commit schedules the
     * transaction rather than running it at once.
     */
    fun addFragment() {
        val fragment: Fragment
        fragment = HomeFragment()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.frameLayout, fragment)
            commit()
        }
    }

    /** Opens the drawer item's screen (Home shows the feed again) and closes the drawer. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Ids not listed here start nothing, but the drawer is still closed below.
        when (item.itemId) {
            R.id.nav_home -> addFragment()
            R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.nav_reminder -> startActivity(Intent(this, SetReminderActivity::class.java))
            R.id.nav_premium -> startActivity(Intent(this, PurchaseActivity::class.java))
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        // Returning true makes the navigation view show the tapped item as selected.
        return true
    }
}
