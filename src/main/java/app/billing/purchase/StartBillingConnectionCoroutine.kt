/*
 * Delegates to the activity's companion queryProductDetails with this activity; nothing else runs
 * here.
 */
package app.billing.purchase

import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity

suspend fun PurchaseActivity.startBillingConnection() {
    PurchaseActivity.queryProductDetails(
        this@startBillingConnection,
    )
}
