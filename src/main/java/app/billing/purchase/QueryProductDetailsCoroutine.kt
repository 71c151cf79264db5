package app.billing.purchase

import A1.h_2
import M0.j_2
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import kotlinx.coroutines.CompletableDeferred

suspend fun PurchaseActivity.queryProductDetails(products: j_2): b1.h_2? {
    // Null means no client is available, which callers must tell apart from an empty result.
    val client = billingClient ?: return null

    // verify that products param is not null
    requireNotNull(products.k) { "Product list must be set to a non empty list." }

    val deferred = CompletableDeferred<b1.h_2>()
    val listener = j_2(27)
    listener.k = deferred

    client.d(
        h_2(products),
        listener,
    )
    // Suspends until the listener completes the deferred with the details result.
    return deferred.await()
}
