package utils

import android.content.Context

/** True once PurchaseActivity has stored the bought premium ("isPurchased" in "InappBillingPreference"). */
fun Context.hasActiveInAppPurchase(): Boolean =
    getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).getBoolean("isPurchased", false)
