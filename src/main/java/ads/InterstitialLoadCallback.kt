package ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import interstitial.InterstitialState

/** Marks the interstitial that MainActivity requests as ready, or not when none filled. */
class InterstitialLoadCallback : InterstitialAdLoadCallback() {
    /**
     * The ad object is not kept here; only readiness goes into InterstitialState.
     */
    override fun onAdLoaded(ad: InterstitialAd) {
        InterstitialState.isReady = true
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // Cleared so a failed reload leaves no earlier ready flag standing.
        InterstitialState.isReady = false
        Log.d("InterstitialLoadCallback", "Interstitial failed to load: " + loadAdError.message)
    }
}
