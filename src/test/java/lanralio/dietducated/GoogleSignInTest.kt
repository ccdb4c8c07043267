/*
 * Exercises the Login screen's Google button. clickGoogle clicks it and returns the sign-in
 * intent, receiveResult returns an account or a cancel, and idle waits for the app to respond. A
 * new account must be created on the backend as user 2 and stored in prefs, with login_state_imt
 * "0", before BBIdealLaunch opens. A cancel sends no request and re-enables the button. A user who
 * is already signed in is logged in again as soon as Login starts.
 */
package lanralio.dietducated

import android.app.Activity
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunch
import lanralio.dietducated.views.profile.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GoogleSignInTest : AppTestBase() {
    @Test
    fun newGoogleAccountIsCreatedStoredAndOpensFirstBmi() {
        val login = start(Login::class.java).get()
        val chooser = clickGoogle(login)
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, chooser.action)

        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK,
            GoogleSignIn.resultFor("google-uid-7", "Sari Dewi", "sari.dewi@example.com"))
        idle { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(BBIdealLaunch::class.java.name, nextStarted(login)!!.component!!.className)
        val created = backend.user("2")!!
        assertEquals("google-uid-7", created["us_oauth_uid"])
        assertEquals("google", created["us_oauth_provider"])
        assertEquals("Sari Dewi", created["us_nama"])
        assertEquals("sari.dewi@example.com", created["us_email"])
        assertEquals("2", prefs.us_id)
        assertEquals("Sari Dewi", prefs.us_nama)
        assertEquals("sari.dewi@example.com", prefs.us_email)
        assertEquals("google", prefs.login_provider)
        assertEquals("0", prefs.login_state_imt)
        assertTrue(prefs.jwt_token.startsWith("token-2-"))
    }

    @Test
    fun cancelledGoogleSignInMakesTheButtonClickableAgain() {
        val login = start(Login::class.java).get()
        val chooser = clickGoogle(login)
        val google = login.findViewById<View>(R.id.ctn_google)
        assertFalse(google.isClickable)

        shadowOf(login).receiveResult(chooser, Activity.RESULT_CANCELED, null)
        idle()

        assertTrue(google.isClickable)
        assertEquals("Silahkan coba lagi", ShadowToast.getTextOfLatestToast())
        // A cancel is handled entirely on the device, so backend.requests stays empty.
        assertTrue(backend.requests.isEmpty())
    }

    @Test
    fun returningUserIsLoggedInAgainWhenLoginStarts() {
        signInSeededUser()
        // Clearing the provider shows that the repeat login writes it back; it must read "google"
        // again below.
        prefs.login_provider = ""
        val login = start(Login::class.java).get()
        idle { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(BBIdealLaunch::class.java.name, nextStarted(login)!!.component!!.className)
        assertEquals("google", prefs.login_provider)
        assertEquals("1", prefs.us_id)
    }

    private fun clickGoogle(login: Login) =
        login.findViewById<View>(R.id.ctn_google).performClick().let { shadowOf(login).nextStartedActivity!! }
}
