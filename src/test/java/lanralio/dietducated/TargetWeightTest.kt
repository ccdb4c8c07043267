/*
 * Drives the weight-target screen InputTargetBB under Robolectric. A first valid target is written
 * to the backend's user record and to prefs, turns login_state_imt from "0" to "1", shows the
 * "Simpan berhasil" toast and opens Main while finishing itself. An empty entry is stopped on the
 * screen with a field error before any request goes out. A blank entry passes that check but the
 * backend refuses it. Both tests sign in the seeded user first and type the target through save().
 */
package lanralio.dietducated

import android.view.View
import android.widget.EditText
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.tracking.InputTargetBB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class TargetWeightTest : AppTestBase() {
    @Test
    fun firstTargetIsSavedAndOpensMain() {
        signInSeededUser()
        prefs.login_state_imt = "0"
        val screen = start(InputTargetBB::class.java).get()
        save(screen, "60")
        // The outcome of a save is known only once the backend has answered, so the test idles
        // until a toast exists before asserting anything.
        idle { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Simpan berhasil", ShadowToast.getTextOfLatestToast())
        assertEquals("60", backend.user("1")!!["us_bb_goal"])
        assertEquals("60", prefs.us_goal_bb)
        assertEquals("1", prefs.login_state_imt)
        assertEquals(Main::class.java.name, nextStarted(screen)!!.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun emptyOrRefusedTargetIsNotSaved() {
        signInSeededUser()
        val screen = start(InputTargetBB::class.java).get()
        save(screen, "")
        assertEquals("Harap lengkapi", screen.findViewById<EditText>(R.id.edt_target).error)
        assertTrue(backend.requests.isEmpty())

        // A blank target passes the app's empty check; the backend refuses it.
        save(screen, " ")
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Simpan gagal", ShadowToast.getTextOfLatestToast())
        // The refused save leaves user 1's goal at 65, and no next screen is started.
        assertEquals("65", backend.user("1")!!["us_bb_goal"])
        assertEquals("", prefs.us_goal_bb)
        assertNull(nextStarted(screen))
    }

    private fun save(screen: InputTargetBB, target: String) {
        screen.findViewById<EditText>(R.id.edt_target).setText(target)
        screen.findViewById<View>(R.id.btn_simpan).performClick()
    }
}
