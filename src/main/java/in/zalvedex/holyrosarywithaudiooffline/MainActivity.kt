package `in`.zalvedex.holyrosarywithaudiooffline

import ads.AdsInitCoroutine
import ads.InterstitialLoadCallback

import app.billing.purchase.BackPressedCallback

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import c.n_2

import com.google.android.material.navigation.NavigationView

import fragment.HomeFragment

import h.a_2

import interstitial.InterstitialState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import utils.hasActiveInAppPurchase

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        n_2.a(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        val drawerLayout: DrawerLayout = findViewById(R.id.drawerLayout)
        val toggle = a_2(this, drawerLayout, toolbar)
        drawerLayout.a(toggle)

        // Match the drawer indicator to whether the start drawer is open
        val toggleDrawer = toggle.b
        val startDrawer = toggleDrawer.f(8388611)
        if (startDrawer != null && DrawerLayout.o(startDrawer)) {
            toggle.d(1f)
        } else {
            toggle.d(0f)
        }
        val currentDrawer = toggleDrawer.f(8388611)
        val contentDescription = if (currentDrawer != null && DrawerLayout.o(currentDrawer)) toggle.e else toggle.d
        val toolbarHelper = toggle.a
        (toolbarHelper.k as Toolbar).setNavigationIcon(toggle.c)
        toolbarHelper.q(contentDescription)

        findViewById<NavigationView>(R.id.navDrawer).setNavigationItemSelectedListener(this)

        addFragment()

        //----- Admob ads ------
        if (!hasActiveInAppPurchase()) {
            CoroutineScope(Dispatchers.IO).launch(block = AdsInitCoroutine(this, null))
            InterstitialState.counter = 0
            InterstitialState.isReady = false
            val adRequestBuilder = com.google.android.material.datepicker.h_2(12)
            val adRequest = r1.e_2(adRequestBuilder)
            Log.i("====", "initAndLoadInterstialAd")
            D1.a_2.a(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, InterstitialLoadCallback())
            //------- App Open ads --------
            val application = application as SolmeliaApplication
            if (!hasActiveInAppPurchase()) {
                application.appOpenAdManager.showAdIfAvailable(this)
            }
        }
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))
    }

    fun addFragment() {
        val fragment: Fragment
        fragment = HomeFragment()
        d0.a_2(supportFragmentManager).apply {
            i(R.id.frameLayout, fragment)
            d(false)
        }
    }
}
