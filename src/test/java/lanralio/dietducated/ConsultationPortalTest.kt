/*
 * Opens the consultation portal screen for the seeded user and checks the URL its web view last
 * loaded. That URL is a sign-in address carrying the user's token and id, followed by a target
 * chosen from the intent extra. Other tests check that an opened notification is marked seen on
 * the fake backend, that a missing network shows a notice whose try-again reloads, and how back
 * behaves when nothing was loaded.
 */
package lanralio.dietducated

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import lanralio.dietducated.views.nilaigizi.AhliGizi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The consultation portal signs the user in and opens the target from the intent. */
class ConsultationPortalTest : AppTestBase() {

    /**
     * Expected sign-in prefix for the seeded user 1; each test appends its own target parameter
     * after it.
     */
    private val auth = "https://my.consult-portal.example/login/appUserAuth?token=token-user-1&us_id=1"

    @Test
    fun theNutritionistsProfileOpensSignedIn() {
        signInSeededUser()
        // An ag_id extra leads to the nutritionist profile, with the id as the last path part.
        assertEquals("$auth&target=sigi/profil/2", loadedUrl(start(AhliGizi::class.java, portal("ag_id", "2")).get()))
    }

    @Test
    fun aQuestionOrNoTargetOpensItsPage() {
        signInSeededUser()
        assertEquals("$auth&target=pertanyaan/detailpertanyaan/3",
            loadedUrl(start(AhliGizi::class.java, portal("pr_id", "3")).get()))
        // With no extra at all the target falls back to the question list.
        assertEquals("$auth&target=pertanyaan", loadedUrl(start(AhliGizi::class.java).get()))
    }

    @Test
    fun openingFromANotificationMarksItSeen() {
        signInSeededUser()
        assertFalse(backend.isNotificationSeen("7"))
        start(AhliGizi::class.java, portal("n_id", "7"))
        // The screen marks the notification seen through a request, so the looper runs until the
        // backend reports it before the assertion.
        idle { backend.isNotificationSeen("7") }
        assertEquals(true, backend.isNotificationSeen("7"))
    }

    @Test
    fun withoutNetworkItShowsTheSignalNoticeAndTryAgainReloads() {
        signInSeededUser()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is kept so it can be restored before try-again.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = start(AhliGizi::class.java, portal("ag_id", "2")).get()
        // Runs the main looper 600 ms ahead so work the screen posted with a delay has happened
        // before the notice is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ctn_signal).visibility)
        assertNull(loadedUrl(activity))

        shadowOf(cm).setActiveNetworkInfo(online)
        activity.findViewById<View>(R.id.txt_cobalagi).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ctn_signal).visibility)
        // Try-again rebuilds the same target from the intent once the network is back.
        assertEquals("$auth&target=sigi/profil/2", loadedUrl(activity))
    }

    @Test
    fun backWithNoPageLoadedAsksToPressAgain() {
        signInSeededUser()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = start(AhliGizi::class.java).get()
        // Offline and with no page loaded, the first back press only shows the press-again toast
        // and leaves the screen open.
        activity.onBackPressed()
        assertEquals(app.getString(R.string.klik_lagi), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    private fun portal(key: String, value: String) = Intent(app, AhliGizi::class.java).putExtra(key, value)

    /**
     * Null when the web view was never asked to load a URL, as the offline test expects.
     */
    private fun loadedUrl(activity: AhliGizi): String? =
        shadowOf(activity.findViewById<WebView>(R.id.wb_ahligizi)).lastLoadedUrl
}
