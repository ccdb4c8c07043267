// Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0), which needs the Play Store on a
// device: a purchase read from its JSON record.
package com.android.billingclient.api

import org.json.JSONObject

/**
 * Reads "purchaseToken", "productIds" (an array; falls back to a single "productId"), "purchaseState" and
 * "acknowledged" from [originalJson]. The JSON "purchaseState" is Play's: 0 purchased, 1 cancelled, 2 pending.
 * It maps to [PurchaseState.PURCHASED] for 0, [PurchaseState.PENDING] for 2, and
 * [PurchaseState.UNSPECIFIED_STATE] for anything else or a missing key. The signature is not verified.
 */
class Purchase(originalJson: String, @Suppress("UNUSED_PARAMETER") signature: String) {
    private val json = JSONObject(originalJson)

    val purchaseToken: String = json.optString("purchaseToken")

    val skus: ArrayList<String> = ArrayList<String>().apply {
        val ids = json.optJSONArray("productIds")
        if (ids != null) {
            for (i in 0 until ids.length()) add(ids.getString(i))
        } else if (json.has("productId")) {
            add(json.getString("productId"))
        }
    }

    val purchaseState: Int = when (json.optInt("purchaseState", -1)) {
        0 -> PurchaseState.PURCHASED
        2 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }

    /** Set by [BillingClient.acknowledgePurchase] once the store has recorded the acknowledgement. */
    var isAcknowledged: Boolean = json.optBoolean("acknowledged")
        internal set

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }
}
