/*
 * Holds at most one app-open ad between loading and showing. showAdIfAvailable shows it, or starts
 * a load when there is none or it has gone stale. AdDismissCallback clears appOpenAd and shown
 * when the ad closes and asks for the next one.
 */
package app.billing.purchase

import android.app.Activity
import android.content.Context
import android.util.Log
import adcallbacks.AdCompletion
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import common.AdDismissCallback
import java.util.Date

/** The app-open ad manager: loads one app-open ad and shows it while it is fresh. */
class InterstitialLoader {
    @JvmField var appOpenAd: AppOpenAd? = null
    /** True while the ad is on screen. */
    @JvmField var shown = false
    @JvmField var loadTime = 0L
    private var isLoadingAd = false

    /** A loaded ad is used only within four hours of loading. */
    private fun isAdAvailable() = appOpenAd != null && Date().time - loadTime < 14400000L

    fun loadAd(context: Context) {
        // Skips a second request while one is in flight or while a fresh ad is already held.
        if (isLoadingAd || isAdAvailable()) return
        isLoadingAd = true
        AppOpenAd.load(context, AD_UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoadingAd = false
                // Stamped when the ad arrives, so the freshness window counts from loading, not
                // from the request.
                loadTime = Date().time
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoadingAd = false
                Log.d(TAG, "App open ad failed to load: " + loadAdError.message)
            }
        })
    }

    fun showAdIfAvailable(activity: Activity) {
        // shown stays true until AdDismissCallback resets it, so a second call while the ad is up
        // does nothing.
        if (shown) return
        val ad = appOpenAd
        if (ad == null || !isAdAvailable()) {
            // A missing or stale ad is not shown; this call only starts a load for the next
            // chance.
            loadAd(activity)
            return
        }
        ad.setFullScreenContentCallback(AdDismissCallback(this, AdCompletion(), activity))
        shown = true
        ad.show(activity)
    }

    companion object {
        const val TAG = "InterstitialLoader"
        const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    }
}
