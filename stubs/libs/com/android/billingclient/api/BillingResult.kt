// Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0), which needs the Play Store on a
// device: the result code of a billing call.
package com.android.billingclient.api

/** [responseCode] is one of [BillingClient.BillingResponseCode]. */
class BillingResult(val responseCode: Int)
