/*
 * Suspend wrapper that delegates to the activity's companion queryPurchases, passing this
 * activity.
 */
package app.billing.purchase

import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity

suspend fun PurchaseActivity.queryPurchases() {
    PurchaseActivity.queryPurchases(
        this@queryPurchases,
    )
}
