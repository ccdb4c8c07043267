/*
 * Deletes the signed-in account through the delete screen and checks three outcomes. A confirmed
 * delete removes the user from the fake backend, signs out of FirebaseAuth and starts Login. A
 * refused request shows the error dialog and keeps both the user and the sign-in. An unreachable
 * server shows a dialog too and hides the progress bar. The confirmDelete helper also proves
 * nothing is sent before the user confirms.
 */
package lanralio.dietducated

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import lanralio.dietducated.views.profile.DeleteAccount
import lanralio.dietducated.views.profile.Login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class DeleteAccountTest : AppTestBase() {
    @Test
    fun confirmedDeleteRemovesTheUserSignsOutAndOpensLogin() {
        signInSeededUser()
        val screen = start(DeleteAccount::class.java).get()
        confirmDelete(screen)
        // Deletion ends asynchronously, so the looper runs until some screen has been started.
        idle { shadowOf(app).peekNextStartedActivity() != null }

        assertNull(backend.user("1"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(Login::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun failedDeleteShowsTheErrorDialog() {
        signInSeededUser()
        // Points the request at user 99 instead of the seeded user 1, so the backend refuses it
        // while user 1 stays.
        prefs.us_id = "99"
        val screen = start(DeleteAccount::class.java).get()
        val ask = confirmDelete(screen)
        // The error dialog is recognised as the first dialog other than the confirm dialog.
        idle { ShadowDialog.getLatestDialog() !== ask }

        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Silahkan coba lagi", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNotNull(backend.user("1"))
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        assertNull(nextStarted(screen))

        // A request that cannot reach the server ends loading and shows the dialog too.
        apiUnreachable()
        screen.findViewById<View>(R.id.btn_delete).performClick()
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirm dialog of this second attempt is confirmed the same way before the new
        // dialog is awaited.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle { ShadowDialog.getLatestDialog() !== again }
        assertNotSame(again, ShadowDialog.getLatestDialog())
        // Loading must end even when the request never reached the server; the test expects
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.progress_bar).visibility)
    }

    /** Taps delete, checks that nothing was sent before confirming, and confirms. */
    private fun confirmDelete(screen: DeleteAccount): AlertDialog {
        screen.findViewById<View>(R.id.btn_delete).performClick()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        // No request may reach the backend before the user confirms, so tapping delete alone
        // changes nothing.
        assertTrue(backend.requests.isEmpty())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return ask
    }
}
