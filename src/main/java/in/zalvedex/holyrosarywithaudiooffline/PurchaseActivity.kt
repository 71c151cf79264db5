/*
 * Shows the premium upgrade screen and drives its one in-app purchase through Play Billing.
 * onCreate binds the views, shows the premium state at once if hasActiveInAppPurchase() is true,
 * builds a BillingClient whose purchase updates go to purchasesListener and starts its connection.
 * onResume runs a purchase query each time the screen comes back. The companion functions take the
 * activity as an argument and write into its fields: queryProductDetails fills productDetails and
 * the price label that launchPurchaseFlow and the view rely on, and acknowledgePurchase records
 * the purchase in shared preferences and switches the UI to the premium state.
 */
package `in`.zalvedex.holyrosarywithaudiooffline

import app.billing.purchase.OnBackPressedCallback as BackPressedCallback

import app.billing.purchase.consumePurchase

import app.billing.purchase.queryProductDetails
import app.billing.purchase.queryPurchases
import app.billing.purchase.refreshPurchases

import billing.BillingConnectionListener

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listeners.PurchasesListener

import utils.hasActiveInAppPurchase

class PurchaseActivity : AppCompatActivity() {
    /**
     * Receives purchase updates from the billing client built in onCreate; 2 and this activity are
     * passed to it as given.
     */
    val purchasesListener = PurchasesListener(2, this)

    /**
     * Null until onCreate builds it; queryPurchases returns without querying and
     * launchPurchaseFlow launches nothing while it is null.
     */
    var billingClient: BillingClient? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
    var statusView: TextView? = null
    var purchaseButton: Button? = null
    /**
     * Null until queryProductDetails finds the product; launchPurchaseFlow reads it to build the
     * purchase parameters.
     */
    var productDetails: ProductDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        // Initialize Toolbar
        val toolbar: Toolbar = findViewById(R.id.purchaseToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Purchase Premium"

        // Initialize views
        purchaseButton = findViewById(R.id.purchaseButton)
        titleView = findViewById(R.id.titleView)
        priceView = findViewById(R.id.priceView)
        statusView = findViewById(R.id.statusView)

        // Users who already own the upgrade see the premium state right away; others see the
        // one-time payment label.
        if (hasActiveInAppPurchase()) {
            showPremiumState()
        } else {
            statusView?.text = "One Time Payment"
        }

        // Set click listener for purchase button
        purchaseButton?.setOnClickListener { launchPurchaseFlow() }
        // Tapping the card starts the same flow as the button.
        findViewById<MaterialCardView>(R.id.purchaseCard).setOnClickListener {
            launchPurchaseFlow()
        }

        // Initialize BillingClient
        val builder = BillingClient.newBuilder(this)
        builder.setListener(purchasesListener)
        // Play Billing requires pending purchases to be enabled for one-time products;
        // acknowledgePurchase returns early for purchases that are still pending.
        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        val client = builder.build()
        billingClient = client
        // The connection is made asynchronously, so billingClient is set before the service is
        // ready.
        client.startConnection(BillingConnectionListener(20, this))

        // Registered with this activity as lifecycle owner; this activity and 8 are passed to the
        // callback as given.
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 8))
    }

    override fun onResume() {
        super.onResume()
        // Launched in lifecycleScope, so the query is cancelled if the activity is destroyed
        // first.
        lifecycleScope.launch { queryPurchases() }
    }

    fun launchPurchaseFlow() {
        // Check for premium
        if (hasActiveInAppPurchase()) return

        // Build the product parameters for the loaded product, if any
        val details = productDetails
        val productDetailsParams: BillingFlowParams.ProductDetailsParams?
        if (details != null) {
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            paramsBuilder.setProductDetails(details)
            productDetailsParams = paramsBuilder.build()
        } else {
            productDetailsParams = null
        }

        // Wraps the single params entry in a one-element list; that entry is null while product
        // details have not loaded.
        val productDetailsParamsList = ArrayList(listOf(productDetailsParams))
        val noProducts = productDetailsParamsList.isEmpty()
        if (noProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
        // TextUtils.isEmpty(null) returns true, so hasOldPurchase is false, noExternalTransaction
        // is true, and the check below passes.
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val noExternalTransaction = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransaction) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        billingFlowParams.setProductDetailsParamsList(productDetailsParamsList)
        // The purchase result is not returned here; it arrives through purchasesListener, which
        // was set as the client's listener.
        billingClient?.launchBillingFlow(this, billingFlowParams.build())
    }

    /**
     * Changes only the views and the title; nothing is stored here.
     */
    fun showPremiumState() {
        statusView?.text = "YOU ARE PREMIUM"
        priceView?.visibility = View.GONE
        purchaseButton?.visibility = View.GONE
        titleView?.text = "You are a premium member!"
        supportActionBar?.title = "Premium Member"
    }

    /**
     * The up arrow finishes this activity and returns to whichever screen started it.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        /** The one in-app product: the premium upgrade that removes the ads. */
        const val PRODUCT_ID = "remove_ads"

        /**
         * Returns at once if the client is not built. Otherwise it suspends until the asynchronous
         * query's callback fires, whatever its result, and discards the purchases the callback
         * receives.
         */
        @JvmStatic
        suspend fun queryPurchases(activity: PurchaseActivity) {
            val client = activity.billingClient ?: return
            val deferred = CompletableDeferred<Unit>()
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            client.queryPurchasesAsync(params) { _, _ -> deferred.complete(Unit) }
            deferred.await()
        }

        @JvmStatic
        suspend fun queryProductDetails(activity: PurchaseActivity) {
            val productList = ArrayList<QueryProductDetailsParams.Product>()
            // The list holds one entry, the PRODUCT_ID product of type INAPP.
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(PRODUCT_ID).setProductType(BillingClient.ProductType.INAPP).build())
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            if (productList.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            val productTypes = HashSet<String>()
            // Adds "inapp" once per product, so the set holds one entry and the same-type check
            // below passes.
            productList.forEach {
                productTypes.add("inapp")
            }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            queryProductDetailsParams.setProductList(productList)

            // Runs the product query on the IO dispatcher and resumes here with its result list.
            val productDetailsResult = withContext(
                Dispatchers.IO,
                { activity.queryProductDetails(queryProductDetailsParams.build()) }
            )
            // A null result throws here. An empty list leaves productDetails unchanged, and
            // otherwise the first entry is kept.
            if (productDetailsResult?.size!! > 0) {
                activity.productDetails = productDetailsResult[0]
            }

            // Ensure productDetails is not null before using it
            activity.productDetails?.oneTimePurchaseOfferDetails?.formattedPrice?.let { price ->
                activity.priceView?.text = "$price Only"
            }

            // refreshPurchases runs as a separate coroutine in the activity's lifecycleScope, so
            // this function returns without waiting for it.
            activity.lifecycleScope.launch { activity.refreshPurchases() }
        }

        @JvmStatic
        suspend fun acknowledgePurchase(activity: PurchaseActivity, purchase: Purchase) {
            // A pending purchase is left alone: no acknowledgement, no stored flag and no UI
            // change.
            if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                return
            }
            // Only an unacknowledged purchase has its token sent through consumePurchase; an
            // already acknowledged one goes straight to recording the entitlement.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder()
                params.setPurchaseToken(
                    purchase.purchaseToken
                )
                val result = withContext(
                    Dispatchers.IO,
                    { activity.consumePurchase(params) }
                )
                Log.d("===", "====acknowledgePurchase >>" + result)
            }

            // Stores isPurchased = true in the private InappBillingPreference file; apply() writes
            // to disk in the background.
            val editor = activity.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).edit()
            editor.putBoolean("isPurchased", true)
            editor.apply()

            // Grant entitlement to the user.
            activity.showPremiumState()
        }
    }
}
