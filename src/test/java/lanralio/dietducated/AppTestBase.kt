package lanralio.dietducated

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendStandIn
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.UnpaidStoreAccount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.android.gms.auth.api.signin.GoogleSignIn
import lanralio.dietducated.contracts.Prefs
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts the backend stand-in once, points the app's backend setting at it, and gives each test a
 * clean backend, empty prefs, no signed-in user and the unpaid store.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    companion object {
        init {
            // The host plays a device: libraries that pick their Android behaviour by the VM's name
            // (Retrofit delivers callbacks on the main thread there) see the device's VM.
            System.setProperty("java.vm.name", "Dalvik")
        }
        val backend: BackendStandIn by lazy { BackendStandIn().start() }
        const val TOKEN = "token-user-1"
    }

    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: Prefs get() = Prefs(app)

    @Before
    fun cleanState() {
        System.setProperty("backend.api.url", backend.url)
        System.setProperty("backend.articles.url", backend.url)
        backend.reset()
        FirebaseAuth.getInstance().signOut()
        BillingClient.storeAccount = UnpaidStoreAccount
    }

    @After
    fun signOut() {
        FirebaseAuth.getInstance().signOut()
        BillingClient.storeAccount = UnpaidStoreAccount
    }

    /** Signs the seeded user 1 into Firebase and stores its profile and token as the app does after sign-in. */
    fun signInSeededUser() {
        val token = GoogleSignIn.getSignedInAccountFromIntent(
            GoogleSignIn.resultFor("google-uid-1", "Budi Santoso", "budi.santoso@example.com")).result.idToken
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        idle()
        prefs.us_id = "1"
        prefs.jwt_token = TOKEN
        prefs.login_provider = "google"
        prefs.login_state_imt = "1"
    }

    /** Points the app's api host at a port where nothing listens, so its requests fail. */
    fun apiUnreachable() = System.setProperty("backend.api.url", "http://127.0.0.1:1/")

    /** Runs the main looper until [done] holds, letting background requests finish in between. */
    fun idle(timeoutMs: Long = 5000, done: () -> Boolean = { true }) {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()

    /** The next activity the app started, from the application or the given activity. */
    fun nextStarted(activity: Activity? = null): Intent? =
        shadowOf(app).nextStartedActivity ?: activity?.let { shadowOf(it).nextStartedActivity }

    /** The row at [position], scrolled into view. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The row at [position] if it is bound, without scrolling. */
    fun rowAt(rv: RecyclerView, position: Int): View? = rv.findViewHolderForAdapterPosition(position)?.itemView

    /** The titles of the rows shown, once every result has its row. */
    fun titles(rv: RecyclerView): List<String?> = (0 until rv.adapter!!.itemCount).map {
        rowAt(rv, it)?.findViewById<TextView>(R.id.txt_title)?.text?.toString()
    }
}
