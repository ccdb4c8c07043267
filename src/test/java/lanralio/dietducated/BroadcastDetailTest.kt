/*
 * Tests the broadcast detail screen opened with a bc_id extra. For broadcast 2 it shows the title,
 * message and time, and the backend records the broadcast as read by user 1. An unknown id, or a
 * request refused because the token has expired, shows the same not-found toast.
 */
package lanralio.dietducated

import android.content.Intent
import android.widget.TextView
import lanralio.dietducated.views.notifikasi.DetailBroadcast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class BroadcastDetailTest : AppTestBase() {

    private fun open(bcId: String) =
        start(DetailBroadcast::class.java, Intent(app, DetailBroadcast::class.java).putExtra("bc_id", bcId)).get()

    @Test
    fun showsTheBroadcastAndMarksItRead() {
        signInSeededUser()
        assertFalse(backend.isBroadcastRead("1", "2"))
        val detail = open("2")
        val title = detail.findViewById<TextView>(R.id.txt_judul)
        // The detail loads asynchronously, so the looper runs until the title is filled or the
        // timeout passes.
        idle { title.text.isNotEmpty() }

        assertEquals("Tips puasa sehat", title.text.toString())
        assertEquals("Perbanyak minum air putih saat sahur dan berbuka agar tidak dehidrasi.",
            detail.findViewById<TextView>(R.id.txt_pesan).text.toString())
        assertEquals("2024-05-05 16:00:00", detail.findViewById<TextView>(R.id.txt_waktu).text.toString())
        assertTrue(backend.isBroadcastRead("1", "2"))
    }

    @Test
    fun unknownOrRefusedBroadcastToasts() {
        signInSeededUser()
        open("99")
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Broadcast tidak ditemukan", ShadowToast.getTextOfLatestToast())

        // Clears the first toast so that the wait below ends only on a toast from the second
        // screen.
        ShadowToast.reset()
        prefs.jwt_token = "token-expired" // refused with 401 and no body
        open("2")
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Broadcast tidak ditemukan", ShadowToast.getTextOfLatestToast())
    }
}
