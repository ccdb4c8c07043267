// Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0), which needs the Play Store on a
// device: a product as the store lists it.
package com.android.billingclient.api

import org.json.JSONObject

/** Read from the product's JSON record; [sku] is its "productId". */
class SkuDetails(originalJson: String) {
    val sku: String = JSONObject(originalJson).getString("productId")
}
