/*
 * Turns the billing client's asynchronous product-details query into a suspend call that resumes
 * with the list the listener receives, or returns null at once when the activity has no billing
 * client.
 */
package app.billing.purchase

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity
import kotlinx.coroutines.CompletableDeferred

suspend fun PurchaseActivity.queryProductDetails(products: QueryProductDetailsParams): List<ProductDetails>? {
    val client = billingClient ?: return null


    val deferred = CompletableDeferred<List<ProductDetails>>()
    val listener = ProductDetailsResponseListener { _, list -> deferred.complete(list) }

    client.queryProductDetailsAsync(
        products,
        listener,
    )
    return deferred.await()
}
