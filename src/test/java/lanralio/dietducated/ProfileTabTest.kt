/*
 * Checks Main's profile tab: the stored profile fields it shows, the completeness percentage over
 * eight fields, a new user signed in through Google, and the confirmed log-out. profileTab
 * switches the bottom navigation to the profile item and lets the fragment build its view. Every
 * check on the tab therefore goes through it.
 */
package lanralio.dietducated

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.profile.Login
import lanralio.dietducated.views.profile.ProfileEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProfileTabTest : AppTestBase() {
    @Test
    fun profileTabShowsTheStoredProfileAndItsCompleteness() {
        signInSeededUser()
        // Fields are set in prefs before Main starts, so the tab reads them when it is built.
        prefs.us_jkel = "L"
        prefs.us_tgl_lahir = "0000-00-00"
        prefs.us_aktifitas = ""
        prefs.us_tb = "170"
        prefs.us_bb = "0"
        prefs.us_goal_bb = "65"
        val tab = profileTab(start(Main::class.java).get())

        assertEquals("Budi Santoso", tab.text(R.id.txt_nama))
        assertEquals("budi.santoso@example.com", tab.text(R.id.txt_email))
        assertEquals("L", tab.text(R.id.txt_jenis_kelamin))
        // Height and goal are shown with their unit appended to the stored number.
        assertEquals("170 cm", tab.text(R.id.txt_tinggi_badan))
        assertEquals("65 kg", tab.text(R.id.txt_goal_berat_badan))
        // Name, email, sex, height and goal count; birth date 0000-00-00, empty activity and
        // weight 0 do not: 5 of 8 = 62.5 %
        assertEquals("Lengkapi profil (62.5%)", tab.text(R.id.txt_lengkapi))

        tab.findViewById<View>(R.id.txt_lengkapi).performClick()
        assertEquals(ProfileEdit::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun newUserProfileShowsNoNullAndCountsOnlyWhatWasFilledIn() {
        val login = start(Login::class.java).get()
        login.findViewById<View>(R.id.ctn_google).performClick()
        // Feeds the Google sign-in activity's result straight back to Login, as if the user picked
        // an account with this uid, name and email.
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivity, Activity.RESULT_OK,
            GoogleSignIn.resultFor("google-uid-7", "Sari Dewi", "sari.dewi@example.com"))
        // Waits until sign-in leads the app to start some activity, which marks the login as
        // finished.
        idle { shadowOf(app).peekNextStartedActivity() != null }
        val tab = profileTab(start(Main::class.java).get())

        // None of the fields the new user never filled may display the text null.
        listOf(R.id.txt_jenis_kelamin, R.id.txt_tgl_lahir, R.id.txt_tinggi_badan, R.id.txt_berat_badan)
            .forEach { assertFalse(tab.text(it), tab.text(it).contains("null")) }
        // Only name and email are filled in: 2 of 8 = 25 %
        assertEquals("Lengkapi profil (25%)", tab.text(R.id.txt_lengkapi))
    }

    @Test
    fun logOutAsksThenSignsOutAndOpensLogin() {
        signInSeededUser()
        val main = start(Main::class.java).get()
        profileTab(main).findViewById<View>(R.id.txt_logout).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // alertTitle is the AppCompat dialog's title view.
        assertEquals("Keluar akun", ask.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Opening the dialog alone leaves the Firebase user signed in.
        assertNotNull(FirebaseAuth.getInstance().currentUser)

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Signing out ends by starting another activity, so the test waits for that before
        // checking.
        idle { shadowOf(app).peekNextStartedActivity() != null }

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(Login::class.java.name, nextStarted(main)!!.component!!.className)
    }

    private fun profileTab(main: Main): View {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        idle()
        // requireView throws if the fragment's view is not created yet, which is why idle runs
        // after the tab switch.
        return main.profileFr.requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
