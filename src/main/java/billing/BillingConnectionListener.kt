package billing

import app.billing.purchase.startBillingConnection
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Once billing is connected, loads the product (its price) and then the purchases. */
class BillingConnectionListener(val kind: Int, val activity: PurchaseActivity) : BillingClientStateListener {
    override fun onBillingSetupFinished(result: BillingResult) {
        // Only a successful setup loads the product and purchases; any other response code does
        // nothing.
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            // Runs in the activity's lifecycle scope, so the work is cancelled when the screen is
            // destroyed.
            activity.lifecycleScope.launch { activity.startBillingConnection() }
        }
    }

    // The next start of the screen connects again.
    override fun onBillingServiceDisconnected() {}
}
