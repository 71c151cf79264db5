package `in`.zalvedex.holyrosarywithaudiooffline

import A1.m_2

import B1.F_2

import app.billing.purchase.BackPressedCallback
import app.billing.purchase.ConsumePurchaseCoroutine
import app.billing.purchase.QueryProductDetailsCoroutine
import app.billing.purchase.QueryPurchasesCoroutine
import app.billing.purchase.RefreshPurchasesCoroutine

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

import b1.a_2
import b1.d_2
import b1.g_2
import b1.j_2
import b1.t_2
import b1.w_2

import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.C_2
import com.google.android.gms.internal.play_billing.S_2
import com.google.android.gms.internal.play_billing.o0_2
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import listeners.PurchasesListener

import utils.hasActiveInAppPurchase

class PurchaseActivity : AppCompatActivity() {
    val purchasesListener = PurchasesListener(2, this)

    var billingClient: a_2? = null
    var titleView: TextView? = null
    var priceView: TextView? = null
    var statusView: TextView? = null
    var purchaseButton: Button? = null
    var productDetails: g_2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        // Initialize Toolbar
        val toolbar: Toolbar = findViewById(R.id.purchaseToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.O(true)
        supportActionBar?.P()
        supportActionBar?.X("Purchase Premium")

        // Initialize views
        purchaseButton = findViewById(R.id.purchaseButton)
        titleView = findViewById(R.id.titleView)
        priceView = findViewById(R.id.priceView)
        statusView = findViewById(R.id.statusView)

        if (hasActiveInAppPurchase()) {
            showPremiumState()
        } else {
            statusView?.text = "One Time Payment"
        }

        // Set click listener for purchase button
        purchaseButton?.setOnClickListener { launchPurchaseFlow() }
        findViewById<MaterialCardView>(R.id.purchaseCard).setOnClickListener {
            launchPurchaseFlow()
        }

        // Initialize BillingClient
        val builder = Z.f(this)
        builder.c = purchasesListener
        builder.a = R1.i()
        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if (builder.a == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        val client: a_2
        if (builder.c != null) {
            val pendingPurchasesParams = builder.a as R1.i
            val listener = builder.c as PurchasesListener
            client = if (builder.a()) {
                b1.r_2(pendingPurchasesParams, this, listener)
            } else {
                a_2(pendingPurchasesParams, this, listener)
            }
        } else {
            val pendingPurchasesParams = builder.a as R1.i
            client = if (builder.a()) {
                b1.r_2(pendingPurchasesParams, this)
            } else {
                a_2(pendingPurchasesParams, this)
            }
        }
        billingClient = client
        client.e(BillingConnectionListener(20, this))

        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 8))
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(block = QueryPurchasesCoroutine(this, null))
    }

    fun launchPurchaseFlow() {
        // Check for premium
        if (hasActiveInAppPurchase()) return

        // Build the product parameters for the loaded product, if any
        val details = productDetails
        val productDetailsParams: b1.c_2?
        if (details != null) {
            val paramsBuilder = d2.h_2(11)
            paramsBuilder.k = details
            details.a()?.b?.let {
                paramsBuilder.l = it
            }
            val builderDetails = paramsBuilder.k as g_2?
            if (builderDetails == null) {
                throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
            }
            if (builderDetails.h != null && paramsBuilder.l as String? == null) {
                throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
            }
            productDetailsParams = b1.c_2(paramsBuilder)
        } else {
            productDetailsParams = null
        }

        val productDetailsParamsList = ArrayList(listOf(productDetailsParams))
        val noProducts = productDetailsParamsList.isEmpty()
        if (noProducts) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        productDetailsParamsList.forEach(t_2())

        val billingFlowParams = d_2()
        billingFlowParams.a = !noProducts && !(productDetailsParamsList[0] as b1.c_2).a.d().isEmpty()
        val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
        val noExternalTransaction = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransaction) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        billingFlowParams.b = K2.e_2(19)
        billingFlowParams.d = ArrayList()
        billingFlowParams.c = C_2.l(productDetailsParamsList)
        billingClient?.c(this, billingFlowParams)
    }

    fun showPremiumState() {
        statusView?.text = "YOU ARE PREMIUM"
        priceView?.visibility = View.GONE
        purchaseButton?.visibility = View.GONE
        titleView?.text = "You are a premium member!"
        supportActionBar?.X("Premium Member")
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        @JvmStatic
        suspend fun queryPurchases(activity: PurchaseActivity) {
            val client = activity.billingClient ?: return
            val listener = b1.b_2()
            listener.a = CompletableDeferred()
            if (!client.b()) {
                val result = w_2.k
                client.u(2, 9, result)
                listener.b(result, S_2.n)
            } else if (TextUtils.isEmpty("inapp")) {
                o0_2.f("BillingClient", "Please provide a valid product type.")
                val result = w_2.f
                client.u(50, 9, result)
                listener.b(result, S_2.n)
            } else if (a_2.f(F_2(client, listener, 3, false), 30000L, m_2(client, 17, listener), client.s(), client.j()) == null) {
                val result = client.g()
                client.u(25, 9, result)
                listener.b(result, S_2.n)
            }
            listener.a.await()
        }

        @JvmStatic
        suspend fun queryProductDetails(activity: PurchaseActivity) {
            val productList = ArrayList<j_2>()
            productList.add(j_2())
            val queryProductDetailsParams = M0.j_2(28)
            if (productList.isEmpty()) {
                throw IllegalArgumentException("Product list cannot be empty.")
            }
            val productTypes = HashSet<String>()
            productList.forEach {
                productTypes.add("inapp")
            }
            if (productTypes.size > 1) {
                throw IllegalArgumentException("All products should be of the same product type.")
            }
            queryProductDetailsParams.k = C_2.l(productList)

            val productDetailsResult = withContext(
                Dispatchers.IO,
                QueryProductDetailsCoroutine(activity, queryProductDetailsParams, null)
            )
            if (productDetailsResult?.b?.size!! > 0) {
                activity.productDetails = productDetailsResult.b[0]
            }

            // Ensure productDetails is not null before using it
            activity.productDetails?.a()?.a?.let { price ->
                activity.priceView?.text = "$price Only"
            }

            activity.lifecycleScope.launch(block = RefreshPurchasesCoroutine(activity, null))
        }

        @JvmStatic
        suspend fun acknowledgePurchase(activity: PurchaseActivity, purchase: Purchase) {
            if (purchase.c.optInt("purchaseState", 1) == 4) {
                return
            }
            if (!purchase.c.optBoolean("acknowledged", true)) {
                val params = A3.r_2(4)
                params.k = purchase.c.optString(
                    "token", purchase.c.optString("purchaseToken")
                )
                val result = withContext(
                    Dispatchers.IO,
                    ConsumePurchaseCoroutine(activity, params, null)
                )
                Log.d("===", "====acknowledgePurchase >>" + result)
            }

            val editor = activity.getSharedPreferences("InappBillingPreference", Context.MODE_PRIVATE).edit()
            editor.putBoolean("isPurchased", true)
            editor.apply()

            // Grant entitlement to the user.
            activity.showPremiumState()
        }
    }
}
