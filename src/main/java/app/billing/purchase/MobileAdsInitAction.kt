package app.billing.purchase

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Initialises the ads SDK on the IO dispatcher, off the main thread. */
object MobileAdsInitAction {
    @JvmStatic
    fun launch(context: Context) {
        // The scope has no lifecycle, so the job runs to the end even if the caller goes away.
        CoroutineScope(Dispatchers.IO).launch { MobileAds.initialize(context) }
    }
}
