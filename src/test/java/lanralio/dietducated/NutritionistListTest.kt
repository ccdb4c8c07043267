/*
 * Opens the nutritionist list (DaftarAg) for the seeded user and checks its RecyclerView rows and
 * the profile a row opens. It also checks that the progress bar is hidden when the request fails.
 */
package lanralio.dietducated

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.nilaigizi.DaftarAg
import org.junit.Assert.assertEquals
import org.junit.Test

class NutritionistListTest : AppTestBase() {

    @Test
    fun listsEveryNutritionistAndARowOpensItsProfile() {
        signInSeededUser()
        val screen = start(DaftarAg::class.java).get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_ahligizi)
        // The list fills asynchronously, so the test waits for the three seeded entries before
        // reading rows.
        idle { list.adapter!!.itemCount == 3 }

        val names = (0 until 3).map { row(list, it).findViewById<TextView>(R.id.txt_ahligizi).text.toString() }
        assertEquals(listOf("Dr. Siti Rahmawati", "Andi Pratama, S.Gz", "Dewi Lestari, S.Gz"), names)

        row(list, 2).performClick()
        val opened = nextStarted(screen)!!
        assertEquals(AhliGizi::class.java.name, opened.component!!.className)
        // The third row opens AhliGizi with ag_id 3, passed as a string.
        assertEquals("3", opened.getStringExtra("ag_id"))
    }

    @Test
    fun aFailedRequestEndsLoading() {
        signInSeededUser()
        apiUnreachable()
        val progress = start(DaftarAg::class.java).get().findViewById<View>(R.id.progressbar)
        // Hidden means INVISIBLE here, not GONE.
        idle { progress.visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, progress.visibility)
    }
}
