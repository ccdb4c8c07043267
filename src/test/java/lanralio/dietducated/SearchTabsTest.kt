/*
 * Drives the tabbed search screen Pencarian, whose single edt_cari searches the tab the ViewPager
 * shows. The tab fragments are reached through the top-level cariKonsultasiFr and cariArtikelFr
 * references. Each check reads rv_cari and the txt_cari message inside those fragments. The first
 * test walks through consultations, articles and an empty result; the second shows that a later
 * screen takes over those references.
 */
package lanralio.dietducated

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.pencarian.Pencarian
import lanralio.dietducated.views.pencarian.ui.main.cariArtikelFr
import lanralio.dietducated.views.pencarian.ui.main.cariKonsultasiFr
import lanralio.dietducated.views.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchTabsTest : AppTestBase() {

    @Test
    fun typedTextSearchesTheCurrentTabAndAResultOpensItsScreen() {
        signInSeededUser()
        val activity = start(Pencarian::class.java).get()
        val edtCari = activity.findViewById<EditText>(R.id.edt_cari)

        // Tab 0: consultations. "nasi" matches only question 1 in the seed.
        edtCari.setText("nasi")
        // requireView throws if the tab has not created its view yet.
        val konsultasi = cariKonsultasiFr.requireView().findViewById<RecyclerView>(R.id.rv_cari)
        idle { titles(konsultasi) == listOf("Apakah nasi merah lebih baik untuk diet?") }
        assertEquals(listOf("Apakah nasi merah lebih baik untuk diet?"), titles(konsultasi))
        rowAt(konsultasi, 0)!!.performClick()
        val question = nextStarted(activity)!!
        assertEquals(AhliGizi::class.java.name, question.component!!.className)
        assertEquals("1", question.getStringExtra("pr_id"))

        // The articles tab searches the same text on the article host's route.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        val artikel = cariArtikelFr.requireView().findViewById<RecyclerView>(R.id.rv_cari)
        idle { titles(artikel) == listOf("Mengenal Kalori dalam Nasi Goreng") }
        assertEquals(listOf("Mengenal Kalori dalam Nasi Goreng"), titles(artikel))
        // The article request path has no /api prefix.
        assertTrue(backend.requests.contains("GET /pencarian/artikel/nasi"))
        rowAt(artikel, 0)!!.performClick()
        val page = nextStarted(activity)!!
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        // An article opens in WebviewActivity with its URL in the link extra.
        assertEquals("https://articles.example/blog/kalori-nasi-goreng", page.getStringExtra("link"))

        // One character searches nothing; a query without a match says so.
        edtCari.setText("z")
        edtCari.setText("zzz")
        val txtCari = cariArtikelFr.requireView().findViewById<TextView>(R.id.txt_cari)
        // A query without a match empties the list instead of keeping the earlier nasi results.
        idle { artikel.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, txtCari.visibility)
        assertEquals("Data tidak ditemukan", txtCari.text.toString())
        assertTrue(backend.requests.contains("GET /pencarian/artikel/zzz"))
        // Only the three-letter text is sent; the one-letter text before it is not.
        assertFalse(backend.requests.contains("GET /pencarian/artikel/z"))
    }

    @Test
    fun aSecondSearchScreenGetsItsOwnTabs() {
        signInSeededUser()
        // The first screen is left open, so two search screens exist at once.
        start(Pencarian::class.java)
        val second = start(Pencarian::class.java).get()
        second.findViewById<EditText>(R.id.edt_cari).setText("nasi")
        val konsultasi = cariKonsultasiFr.requireView().findViewById<RecyclerView>(R.id.rv_cari)
        idle { titles(konsultasi).isNotEmpty() }
        // The shared top-level reference points at the second screen's tab, not the first's.
        assertSame(second, cariKonsultasiFr.activity)
        assertEquals(listOf("Apakah nasi merah lebih baik untuk diet?"), titles(konsultasi))
    }
}
