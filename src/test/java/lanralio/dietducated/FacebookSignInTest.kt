/*
 * Drives the Login screen's Facebook button through Robolectric and checks the result on the test
 * backend and in prefs. Each test clicks the button with clickFacebook, which also checks that the
 * button is disabled while sign-in runs. It then returns a result with receiveResult and waits
 * with idle until the app reacts. A successful sign-in must create backend user 2, store that
 * user's id, email, provider and token, and open BBIdealLaunch. A cancelled, refused or failed
 * sign-in must store nothing and make the buttons clickable again.
 */
package lanralio.dietducated

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.login.LoginManager
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunch
import lanralio.dietducated.views.profile.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class FacebookSignInTest : AppTestBase() {
    @Test
    fun newFacebookAccountIsCreatedStoredAndOpensFirstBmi() {
        val login = start(Login::class.java).get()
        val fbLogin = clickFacebook(login)
        assertEquals(LoginManager.ACTION_LOGIN, fbLogin.action)

        shadowOf(login).receiveResult(fbLogin, Activity.RESULT_OK,
            LoginManager.resultFor("fb-uid-42", "Rina Putri", "rina.putri@example.com"))
        // The backend call is asynchronous, so the test waits until an activity start has been
        // recorded.
        idle { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(BBIdealLaunch::class.java.name, nextStarted(login)!!.component!!.className)
        // The new account gets id 2. The token check below ties the stored JWT to that id.
        val created = backend.user("2")!!
        assertEquals("fb-uid-42", created["us_oauth_uid"])
        assertEquals("facebook", created["us_oauth_provider"])
        assertEquals("Rina Putri", created["us_nama"])
        assertEquals("2", prefs.us_id)
        assertEquals("rina.putri@example.com", prefs.us_email)
        assertEquals("facebook", prefs.login_provider)
        assertTrue(prefs.jwt_token.startsWith("token-2-"))
    }

    @Test
    fun cancelledOrRefusedFacebookSignIn() {
        val login = start(Login::class.java).get()
        val fb = login.findViewById<View>(R.id.ctn_fb)

        shadowOf(login).receiveResult(clickFacebook(login), Activity.RESULT_CANCELED, null)
        idle()
        assertTrue(fb.isClickable)

        // Facebook hands back an account without an id; the app sends the empty uid and
        // auth/user refuses it ("Data login tidak lengkap").
        shadowOf(login).receiveResult(clickFacebook(login), Activity.RESULT_OK,
            LoginManager.resultFor("", "Rina Putri", "rina.putri@example.com"))
        // Both conditions are needed before the asserts run: the request must have reached the
        // backend, and its refusal must have become a toast.
        idle { backend.requests.isNotEmpty() && ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Silahkan coba lagi", ShadowToast.getTextOfLatestToast())
        assertNull(backend.user("2"))
        assertEquals("", prefs.us_id)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertTrue(fb.isClickable && login.findViewById<View>(R.id.ctn_google).isClickable)

        // An auth/user request that fails gives the buttons back too.
        apiUnreachable()
        shadowOf(login).receiveResult(clickFacebook(login), Activity.RESULT_OK,
            LoginManager.resultFor("fb-uid-42", "Rina Putri", "rina.putri@example.com"))
        idle { fb.isClickable }
        assertTrue(fb.isClickable)
    }

    private fun clickFacebook(login: Login): Intent {
        val fb = login.findViewById<View>(R.id.ctn_fb)
        fb.performClick()
        assertFalse(fb.isClickable)
        // This is the Facebook login intent the click started. Callers pass it back to
        // receiveResult as the request being answered.
        return shadowOf(login).nextStartedActivity!!
    }
}
