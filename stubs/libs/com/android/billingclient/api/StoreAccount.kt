// Stand-in for Google Play Billing (com.android.billingclient:billing 4.0.0), which needs the Play Store on a
// device: the store account that the stand-in BillingClient reads purchases from.
package com.android.billingclient.api

/**
 * The Play Store account behind [BillingClient.storeAccount]. Only test code supplies another account.
 */
interface StoreAccount {
    /** Subscriptions the account owns, as Play would list them. */
    fun ownedSubscriptions(): List<Purchase>

    /** Runs the purchase of [sku]; null when the user ends the flow without buying. */
    fun buy(sku: String): Purchase?
}

/**
 * The default account: it owns no subscriptions and every purchase flow ends without a purchase.
 */
object UnpaidStoreAccount : StoreAccount {
    override fun ownedSubscriptions(): List<Purchase> = emptyList()

    override fun buy(sku: String): Purchase? = null
}
