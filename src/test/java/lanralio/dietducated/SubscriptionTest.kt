/*
 * Checks the subscription flow from Main's home banner, through the subscribe dialog, to Play
 * Billing. TestStore is installed as BillingClient.storeAccount before Main starts. openPlans taps
 * the banner button, then the dialog button that reveals the four plans; each plan asks the store
 * for its own SKU. An unpaid or pending purchase leaves prefs.is_subscribed false and the banner
 * shown. A completed purchase is acknowledged, sets is_subscribed, finishes Main and starts it
 * again without the banner.
 */
package lanralio.dietducated

import android.app.Dialog
import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StoreAccount
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.nilaigizi.AhliGizi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class SubscriptionTest : AppTestBase() {

    /** A Play account that records each purchase flow; it buys when [pays], with Play's purchase state [state]. */
    private class TestStore(val pays: Boolean, val state: Int = 0) : StoreAccount {
        /**
         * Holds the SKUs in the order buy was called, one per plan chosen.
         */
        val asked = mutableListOf<String>()
        /**
         * Returned by ownedSubscriptions, so a later Main still sees purchases made earlier in the
         * same test.
         */
        val owned = mutableListOf<Purchase>()
        override fun ownedSubscriptions(): List<Purchase> = owned
        override fun buy(sku: String): Purchase? {
            asked += sku
            // Returns no purchase, so the flow ends as if the user did not pay.
            if (!pays) return null
            // Each purchase starts unacknowledged, so the paid test can see the app acknowledge
            // it.
            val json = """{"purchaseToken":"tok-$sku","productId":"$sku","purchaseState":$state,"acknowledged":false}"""
            return Purchase(json, "sig").also { owned += it }
        }
    }

    /**
     * view!! fails if the home fragment has no view yet, which is why each test idles after
     * starting Main.
     */
    private fun banner(main: Main) = main.homeFr.view!!.findViewById<View>(R.id.ctn_subscribe)

    /** Opens the subscribe dialog from the home banner and reveals the plans. */
    private fun openPlans(main: Main): Dialog {
        banner(main).findViewById<View>(R.id.btn_subscribe).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val button = dialog.findViewById<View>(R.id.btn_subscribe_dialog)
        val plans = dialog.findViewById<View>(R.id.ctn_duration_options)
        // At first only the subscribe button shows; the plan options are GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(button.visibility, plans.visibility))
        button.performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(button.visibility, plans.visibility))
        return dialog
    }

    @Test
    fun eachPlanStartsItsPurchaseAndUnpaidStoreLeavesUserUnsubscribed() {
        val store = TestStore(pays = false)
        // Installed before Main starts, so Main's billing calls go to this store.
        BillingClient.storeAccount = store
        signInSeededUser()
        val main = start(Main::class.java).get()
        idle()

        for (plan in listOf(R.id.btn_1month, R.id.btn_3month, R.id.btn_6month, R.id.btn_1year)) {
            val dialog = openPlans(main)
            dialog.findViewById<View>(plan).performClick()
            idle()
            // Choosing a plan closes the dialog even when nothing was bought.
            assertFalse(dialog.isShowing)
        }
        // The plan buttons map to SKUs in order: 1 month, 3 months, 6 months, 1 year.
        assertEquals(listOf("langganan_1_bulan", "langganan_3_bulan", "langganan_6_bulan", "langganan_1_tahun"), store.asked)
        assertFalse(prefs.is_subscribed)
        assertEquals(View.VISIBLE, banner(main).visibility)
        assertFalse(main.isFinishing)
        // Main does not restart when nothing was bought.
        assertNull(nextStarted(main))
    }

    @Test
    fun paidPurchaseSubscribesAndRestartsMain() {
        val store = TestStore(pays = true)
        BillingClient.storeAccount = store
        signInSeededUser()
        val main = start(Main::class.java).get()
        idle()
        assertEquals(View.VISIBLE, banner(main).visibility)

        openPlans(main).findViewById<View>(R.id.btn_1year).performClick()
        idle()
        assertTrue(prefs.is_subscribed)
        // The app acknowledged the one purchase the store made.
        assertTrue(store.owned.single().isAcknowledged)
        // A paid subscription finishes Main and starts a new Main, which is checked below.
        assertTrue(main.isFinishing)
        val restart = nextStarted(main)!!
        assertEquals(Main::class.java.name, restart.component!!.className)

        val again = start(Main::class.java, restart).get()
        idle()
        // Once subscribed, the banner is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, banner(again).visibility)
        // premium cards now open their screens
        again.homeFr.view!!.findViewById<View>(R.id.ctn_konsultasi_gz).performClick()
        assertEquals(AhliGizi::class.java.name, nextStarted(again)!!.component!!.className)
    }

    @Test
    fun pendingPurchaseDoesNotSubscribe() {
        // Play's purchaseState 2: paid for later, not yet a subscription
        val store = TestStore(pays = true, state = 2)
        BillingClient.storeAccount = store
        signInSeededUser()
        val main = start(Main::class.java).get()
        idle()

        openPlans(main).findViewById<View>(R.id.btn_1month).performClick()
        idle()
        assertFalse(prefs.is_subscribed)
        assertFalse(main.isFinishing)

        // the pending purchase is owned now, yet a new connection still reports no subscription
        val again = start(Main::class.java).get()
        idle()
        assertFalse(prefs.is_subscribed)
        assertEquals(View.VISIBLE, banner(again).visibility)
    }
}
