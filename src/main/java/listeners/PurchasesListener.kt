/*
 * Receives the billing library's purchase results for PurchaseActivity. On an OK response, it
 * handles each returned purchase in the activity's lifecycle scope. Any other response, or an OK
 * with no purchase list, is only logged.
 */
package listeners

import android.util.Log
import app.billing.purchase.handlePurchase
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Receives the purchase flow's outcome: each bought purchase is handled (acknowledged and granted). */
class PurchasesListener(val kind: Int, val activity: PurchaseActivity) : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Each purchase runs in its own coroutine in the activity's lifecycleScope, which
                // cancels it if the activity is destroyed.
                activity.lifecycleScope.launch { activity.handlePurchase(purchase) }
            }
        } else {
            // Cancellations and errors both end here; nothing is shown to the user.
            Log.d("PurchasesListener", "Purchase not completed: $result")
        }
    }
}
