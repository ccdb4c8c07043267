/*
 * Opens the profile edit screen with a profile stored in prefs and checks that its spinners and
 * fields are filled from it. The stored birth date is split into day, month and year fields. The
 * first test changes some values and expects the backend user and the prefs to hold them and the
 * screen to finish. The second uses an expired token so the edit is refused, and expects the error
 * dialog, unchanged data and an open screen. It then repeats the edit with the server unreachable.
 */
package lanralio.dietducated

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import lanralio.dietducated.views.profile.ProfileEdit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class EditProfileTest : AppTestBase() {
    @Test
    fun prefilledProfileIsChangedSentStoredAndClosed() {
        signInSeededUser()
        storeProfile()
        val screen = start(ProfileEdit::class.java).get()

        // Spinners show the stored texts as their selected items, so stored values must match the
        // spinner entries.
        assertEquals("L", screen.spinner(R.id.spinner_jkel))
        assertEquals("Sedang", screen.spinner(R.id.spinner_aktifitas))
        assertEquals("Tidak", screen.spinner(R.id.spinner_sakit))
        // 1995-08-17 is split into three fields; the month keeps its leading zero.
        assertEquals("17", screen.field(R.id.edt_tgl_lahir).text.toString())
        assertEquals("08", screen.field(R.id.edt_bln_lahir).text.toString())
        assertEquals("1995", screen.field(R.id.edt_thn_lahir).text.toString())
        assertEquals("170", screen.field(R.id.edt_tb).text.toString())
        assertEquals("72", screen.field(R.id.edt_bb).text.toString())
        assertEquals("65", screen.field(R.id.edt_goal_berat_badan).text.toString())

        // Position 2 of the activity spinner is Berat and position 0 of the illness spinner is Ya,
        // as the saved values below show.
        screen.findViewById<Spinner>(R.id.spinner_aktifitas).setSelection(2)
        screen.findViewById<Spinner>(R.id.spinner_sakit).setSelection(0)
        screen.field(R.id.edt_tgl_lahir).setText("20")
        screen.field(R.id.edt_bb).setText("70")
        screen.field(R.id.edt_goal_berat_badan).setText("62")
        // Runs pending main-looper work, such as the spinner selection events, before the button
        // reads the form.
        idle()
        screen.findViewById<View>(R.id.btn_edit).performClick()
        idle { screen.isFinishing }

        assertTrue(screen.isFinishing)
        val saved = backend.user("1")!!
        // Fields left untouched are still sent, with the values the screen was filled with.
        assertEquals("L", saved["us_jkel"])
        // The date is rebuilt from the three fields, so changing the day to 20 gives 1995-08-20.
        assertEquals("1995-08-20", saved["us_tgllahir"])
        assertEquals("3", saved["us_aktifitas"]) // Berat
        assertEquals("1", saved["us_sedang_sakit"]) // Ya
        assertEquals("170", saved["us_tb"])
        assertEquals("70", saved["us_bb"])
        assertEquals("62", saved["us_bb_goal"])
        // Prefs keep the spinner texts, while the backend received the codes asserted above.
        assertEquals("1995-08-20", prefs.us_tgl_lahir)
        assertEquals("Berat", prefs.us_aktifitas)
        assertEquals("Ya", prefs.us_sedang_sakit)
        assertEquals("70", prefs.us_bb)
        assertEquals("62", prefs.us_goal_bb)
    }

    @Test
    fun refusedEditShowsTheErrorDialogAndKeepsTheScreen() {
        signInSeededUser()
        storeProfile()
        // An expired token makes the backend refuse the edit while the user stays signed in.
        prefs.jwt_token = "token-expired"
        val screen = start(ProfileEdit::class.java).get()
        screen.field(R.id.edt_bb).setText("70")
        screen.findViewById<View>(R.id.btn_edit).performClick()
        idle { ShadowDialog.getLatestDialog() != null }

        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Silahkan coba lagi", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertFalse(screen.isFinishing)
        // Backend and prefs both still hold 72, so nothing is stored locally when the request
        // fails.
        assertEquals("72", backend.user("1")!!["us_bb"])
        assertEquals("72", prefs.us_bb)

        // A request that cannot reach the server shows the dialog too.
        apiUnreachable()
        screen.findViewById<View>(R.id.btn_edit).performClick()
        // Waits for a dialog other than the earlier error dialog, then checks that one appeared
        // and the screen stayed open.
        idle { ShadowDialog.getLatestDialog() !== error }
        assertNotSame(error, ShadowDialog.getLatestDialog())
        assertFalse(screen.isFinishing)
    }

    private fun storeProfile() {
        prefs.us_jkel = "L"
        prefs.us_tgl_lahir = "1995-08-17"
        prefs.us_aktifitas = "Sedang"
        prefs.us_sedang_sakit = "Tidak"
        prefs.us_tb = "170"
        prefs.us_bb = "72"
        prefs.us_goal_bb = "65"
    }

    /**
     * Reads the selected item as text, the same text the stored profile holds.
     */
    private fun ProfileEdit.spinner(id: Int) = findViewById<Spinner>(id).selectedItem.toString()
    private fun ProfileEdit.field(id: Int) = findViewById<EditText>(id)
}
