/*
 * Checks where Splash, the launcher activity, sends the user. With no Firebase user it opens
 * Login. With one, it checks the stored user against the backend, saves the profile in prefs and
 * sends the device's FCM token. It then opens Main, or AhliGizi for a pr_id extra, or
 * DetailBroadcast for a bc_id extra. A refused check shows a toast, signs out and clears the
 * stored session, while no network or an unreachable backend still opens Main with the session
 * kept.
 */
package lanralio.dietducated

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.main.Splash
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.notifikasi.DetailBroadcast
import lanralio.dietducated.views.profile.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class StartRoutingTest : AppTestBase() {
    @Test
    fun noSignedInUserOpensLogin() {
        // Resolves the launcher entry from the manifest, so this also checks that Splash is the
        // activity launched.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Splash::class.java.name, launch.component!!.className)
        val splash = start(Splash::class.java, launch).get()
        idle()
        assertEquals(Login::class.java.name, nextStarted(splash)!!.component!!.className)
    }

    @Test
    fun checkedUserIsStoredSendsFcmTokenAndOpensMain() {
        signInSeededUser()
        val opened = launchSplash()
        assertEquals(Main::class.java.name, opened.component!!.className)
        assertEquals("Budi Santoso", prefs.us_nama)
        assertEquals("budi.santoso@example.com", prefs.us_email)
        assertEquals("L", prefs.us_jkel)
        assertEquals("1995-08-17", prefs.us_tgl_lahir)
        assertEquals("170", prefs.us_tb)
        assertEquals("72", prefs.us_bb)
        // The backend holds this device's registration token, not a description of the task.
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, backend.user("1")!!["us_fcm_token"])
        assertEquals(token, prefs.fcm_token)
    }

    @Test
    fun notificationExtrasOpenTheirScreen() {
        signInSeededUser()
        val consult = launchSplash { putExtra("pr_id", "2") }
        assertEquals(AhliGizi::class.java.name, consult.component!!.className)
        assertEquals("2", consult.getStringExtra("pr_id"))

        val broadcast = launchSplash { putExtra("bc_id", "3") }
        assertEquals(DetailBroadcast::class.java.name, broadcast.component!!.className)
        assertEquals("3", broadcast.getStringExtra("bc_id"))
    }

    @Test
    fun refusedCheckShowsTheMessageSignsOutAndOpensLogin() {
        signInSeededUser()
        // User 99 is unknown to the backend, so the check is refused with that message.
        prefs.us_id = "99"
        prefs.us_nama = "Budi Santoso"
        assertRefusedWith("Akun tidak ditemukan")

        // A token the backend does not know is refused with 401 and no body: the default text.
        signInSeededUser()
        // Replaces the session token with one the backend does not accept.
        prefs.jwt_token = "token-expired"
        assertRefusedWith("Login gagal")
    }

    @Test
    fun offlineOrFailedCheckOpensMain() {
        signInSeededUser()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the second half can restore the network.
        val online = cm.activeNetworkInfo
        // A null active network is how the device reports being offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        assertEquals(Main::class.java.name, launchSplash().component!!.className)
        // Offline, Splash makes no request at all.
        assertTrue(backend.requests.isEmpty())

        shadowOf(cm).setActiveNetworkInfo(online)
        // Online again, but the backend cannot be reached.
        apiUnreachable()
        assertEquals(Main::class.java.name, launchSplash().component!!.className)
        // A failed request does not clear the stored session.
        assertEquals("1", prefs.us_id)
    }

    /** Starts Splash from the launcher intent (plus [extras]) and waits for the screen it opens. */
    private fun launchSplash(extras: Intent.() -> Unit = {}): Intent {
        // apply runs the extras lambda on the launch intent, adding for example pr_id before
        // Splash starts.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.apply(extras)
        val splash: Activity = start(Splash::class.java, launch).get()
        // The backend check runs before any screen opens, so this wait uses a larger limit.
        idle(10000) { shadowOf(app).peekNextStartedActivity() != null }
        return nextStarted(splash)!!
    }

    private fun assertRefusedWith(message: String) {
        val opened = launchSplash()
        assertEquals(Login::class.java.name, opened.component!!.className)
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals("", prefs.us_id)
        assertEquals("", prefs.us_nama)
        assertEquals("", prefs.jwt_token)
        // Every stored session field is reset to an empty string rather than left at the refused
        // values.
        assertEquals("", prefs.login_provider)
    }
}
