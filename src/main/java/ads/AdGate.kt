package ads

import android.content.Context
import utils.hasActiveInAppPurchase

/** Whether ads may show: never for a premium user, and no app-open ad over another full-screen ad. */
object AdGate {
    @JvmStatic
    fun isAdFree(context: Context): Boolean = context.hasActiveInAppPurchase()

    /**
     * AdDismissCallback sets it while an app-open ad is on screen and clears it afterwards.
     */
    @JvmField
    var fullScreenAdShowing = false
}
