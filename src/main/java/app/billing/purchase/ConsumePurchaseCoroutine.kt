package app.billing.purchase

import A0.a_2
import A3.r_2
import b1.b_2
import b1.e_2
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import kotlinx.coroutines.CompletableDeferred

suspend fun PurchaseActivity.consumePurchase(purchaseInfo: r_2): e_2? {
    // Returns null when no billing client exists rather than waiting for a result that would never
    // come.
    val client = billingClient ?: return null

    // verify that the purchase token is set in the query params
    val consumeParams =
        a_2(2).apply {
            this.k = requireNotNull(purchaseInfo.k) { "Purchase token must be set" }
        }

    val deferred = CompletableDeferred<e_2>()
    val listener = b_2()
    listener.a = deferred
    client.a(consumeParams, listener)
    // Suspends until the listener completes the deferred, and if it never completes, the caller
    // waits forever.
    return deferred.await()
}
