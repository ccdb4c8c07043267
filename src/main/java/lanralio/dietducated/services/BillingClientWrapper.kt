package lanralio.dietducated.services

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.views.BaseInterface

/**
 * Google Play subscriptions. The view hears back on the main thread: subscribeStatus after
 * startConnection, hideLoading (then recreateActivity after a purchase) after subscribe.
 */
class BillingClientWrapper(private val activity: Activity, private val view: BaseInterface.Billing) {
    /**
     * Plan product ids in the order subscribe(index) uses: 1 month, 3 months, 6 months, 1 year.
     */
    private val skuList = listOf("langganan_1_bulan", "langganan_3_bulan", "langganan_6_bulan", "langganan_1_tahun")
    private val prefs = Prefs(activity.applicationContext)

    // A cancelled, failed or pending purchase only hides the loading and leaves the flag as it was.
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        val bought = purchases.orEmpty().filter { isActive(it) }
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && bought.isNotEmpty()) {
            bought.forEach { acknowledge(it) }
            prefs.is_subscribed = true
            view.hideLoading()
            view.recreateActivity()
        } else {
            view.hideLoading()
        }
    }

    private val billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build()

    /**
     * Once connected, stores whether the user owns one of the plans and calls subscribeStatus.
     */
    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        val owned = purchases.filter { isActive(it) }
                        prefs.is_subscribed = owned.isNotEmpty()
                        view.subscribeStatus()
                    }
                }
            }

            // No retry here; the next view creation connects again.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * Starts the purchase of plan [index] (0 to 3, see skuList); the result arrives in purchasesUpdatedListener.
     */
    fun subscribe(index: Int) {
        view.showLoading()
        val sku = skuList[index]
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(BillingClient.SkuType.SUBS).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            val skuDetails = skuDetailsList?.firstOrNull { it.sku == sku }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetails != null) {
                val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                if (billingClient.launchBillingFlow(activity, flowParams).responseCode != BillingClient.BillingResponseCode.OK) view.hideLoading()
            } else {
                view.hideLoading()
            }
        }
    }

    private fun isActive(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED && purchase.skus.any { it in skuList }

    /**
     * Play refunds a subscription that stays unacknowledged, so a new purchase is acknowledged.
     */
    private fun acknowledge(purchase: Purchase) {
        if (purchase.isAcknowledged) return
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) {}
    }
}
