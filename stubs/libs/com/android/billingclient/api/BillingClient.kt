// Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0), which needs the Play Store on a
// device: the billing client, answering from the store account in [BillingClient.storeAccount].
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import org.json.JSONObject

/**
 * Every callback is posted to the main looper, as Play Billing delivers them. Calls made before
 * [startConnection] has finished answer [BillingResponseCode.SERVICE_DISCONNECTED].
 */
class BillingClient private constructor(context: Context, private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val handler = Handler(context.mainLooper)
    private var ready = false

    fun startConnection(listener: BillingClientStateListener) {
        handler.post {
            ready = true
            listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
        }
    }

    /** Lists the account's owned subscriptions; the store sells nothing of another type. */
    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        handler.post {
            if (!ready) {
                listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), emptyList())
            } else {
                val owned = if (skuType == SkuType.SUBS) storeAccount.ownedSubscriptions() else emptyList()
                listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned)
            }
        }
    }

    /** The store lists every requested product id as a subscription. */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        handler.post {
            if (!ready) {
                listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null)
            } else {
                val details = if (params.skuType == SkuType.SUBS) {
                    params.skusList.map { SkuDetails(JSONObject().put("productId", it).put("type", SkuType.SUBS).toString()) }
                } else {
                    emptyList()
                }
                listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), details)
            }
        }
    }

    /**
     * Returns at once whether the flow started; its end reaches the PurchasesUpdatedListener: OK with the
     * purchase when the account buys, USER_CANCELED with null when it does not, ITEM_ALREADY_OWNED with null
     * when the account already owns the product.
     */
    fun launchBillingFlow(@Suppress("UNUSED_PARAMETER") activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED)
        val sku = params.skuDetails.sku
        handler.post {
            val account = storeAccount
            if (account.ownedSubscriptions().any { sku in it.skus }) {
                purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null)
            } else {
                val purchase = account.buy(sku)
                if (purchase != null) {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(purchase))
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
                }
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /** Marks the account's owned purchase with that token acknowledged; ITEM_NOT_OWNED when there is none. */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        handler.post {
            val purchase = storeAccount.ownedSubscriptions().firstOrNull { it.purchaseToken == params.purchaseToken }
            val code = when {
                !ready -> BillingResponseCode.SERVICE_DISCONNECTED
                purchase == null -> BillingResponseCode.ITEM_NOT_OWNED
                else -> {
                    purchase.isAcknowledged = true
                    BillingResponseCode.OK
                }
            }
            listener.onAcknowledgePurchaseResponse(BillingResult(code))
        }
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchasesEnabled = false

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        fun enablePendingPurchases(): Builder = apply { pendingPurchasesEnabled = true }

        fun build(): BillingClient {
            val listener = requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
            require(pendingPurchasesEnabled) { "Support for pending purchases must be enabled." }
            return BillingClient(context, listener)
        }
    }

    object SkuType {
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    companion object {
        /**
         * The account every client answers from. It is the unpaid [UnpaidStoreAccount] unless test code
         * assigns another.
         */
        @JvmStatic
        @Volatile
        var storeAccount: StoreAccount = UnpaidStoreAccount

        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}
