/*
 * Turns the billing client's callback-based acknowledgement into a suspend call: it builds the
 * given params, starts the acknowledgement and suspends until the listener hands back the result.
 */
package app.billing.purchase

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import kotlinx.coroutines.CompletableDeferred

suspend fun PurchaseActivity.consumePurchase(purchaseInfo: AcknowledgePurchaseParams.Builder): BillingResult? {
    // Without a billing client this returns null at once and never suspends.
    val client = billingClient ?: return null

    // verify that the purchase token is set in the query params
    val consumeParams =
        purchaseInfo.build()

    val deferred = CompletableDeferred<BillingResult>()
    val listener = AcknowledgePurchaseResponseListener { deferred.complete(it) }
    client.acknowledgePurchase(consumeParams, listener)
    return deferred.await()
}
