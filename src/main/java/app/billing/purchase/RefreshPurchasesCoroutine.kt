/*
 * Makes the same companion queryPurchases call as queryPurchases, passing this activity.
 */
package app.billing.purchase

import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity

suspend fun PurchaseActivity.refreshPurchases() {
    PurchaseActivity.queryPurchases(
        this@refreshPurchases,
    )
}
