/*
 * Forwards the purchase to the activity's companion acknowledgePurchase along with this activity;
 * a null purchase throws at the !! before that call.
 */
package app.billing.purchase

import com.android.billingclient.api.Purchase
import `in`.zalvedex.holyrosarywithaudiooffline.PurchaseActivity

suspend fun PurchaseActivity.handlePurchase(purchase: Purchase?) {
    PurchaseActivity.acknowledgePurchase(
        this@handlePurchase,
        purchase!!,
    )
}
