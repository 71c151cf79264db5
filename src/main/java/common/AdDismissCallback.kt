package common

import adcallbacks.AdCompletion
import ads.AdGate
import android.app.Activity
import app.billing.purchase.InterstitialLoader
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import java.util.Date

/**
 * Follows an app-open ad on screen. When it closes (or fails to show) the manager forgets it and loads the
 * next one; a dismissal stores "adTime", from which SolmeliaApplication counts the interval to the next ad.
 */
class AdDismissCallback(
    val manager: InterstitialLoader,
    val completion: AdCompletion,
    val activity: Activity
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        AdGate.fullScreenAdShowing = true
    }

    override fun onAdDismissedFullScreenContent() {
        // Mode 0 is MODE_PRIVATE. Only a dismissal stamps the time; a failure to show does not.
        activity.getSharedPreferences("adTimePreference", 0).edit().putLong("adTime", Date().time).apply()
        done()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        done()
    }

    private fun done() {
        // Cleared before loadAd, which would otherwise still see a fresh ad and return without
        // loading.
        manager.appOpenAd = null
        manager.shown = false
        AdGate.fullScreenAdShowing = false
        completion.onShowAdComplete()
        manager.loadAd(activity)
    }
}
