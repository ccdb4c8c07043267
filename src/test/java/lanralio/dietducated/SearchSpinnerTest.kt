/*
 * Drives PencarianSpin against the test backend: spinner_pencarian picks the category and edt_cari
 * holds the query. searchAndOpen selects a category, lets the selection settle, and types a query.
 * It then waits until the results show exactly the expected title, taps it and returns the started
 * intent. Each category opens its own screen with its own extra: pr_id, prd_id, link or ag_id.
 */
package lanralio.dietducated

import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.nilaigizi.Gizi
import lanralio.dietducated.views.pencarian.PencarianSpin
import lanralio.dietducated.views.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Search with the category chosen in spinner_pencarian. */
class SearchSpinnerTest : AppTestBase() {

    @Test
    fun theChosenCategoryIsSearchedAndItsResultOpensItsScreen() {
        signInSeededUser()
        val activity = start(PencarianSpin::class.java).get()
        idle()

        // pencarian_array order: Konsultasi, Nilai Gizi, Artikel, Ahli Gizi
        val question = searchAndOpen(activity, 0, "camilan", "Camilan sehat untuk anak sekolah")
        assertEquals(AhliGizi::class.java.name, question.component!!.className)
        assertEquals("3", question.getStringExtra("pr_id"))

        val product = searchAndOpen(activity, 1, "tempe", "Tempe Goreng")
        assertEquals(Gizi::class.java.name, product.component!!.className)
        assertEquals("3", product.getStringExtra("prd_id"))

        val article = searchAndOpen(activity, 2, "air putih", "Cukup Minum Air Putih Setiap Hari")
        assertEquals(WebviewActivity::class.java.name, article.component!!.className)
        // An article opens in the in-app WebviewActivity with its page in the link extra, not
        // through ACTION_VIEW.
        assertEquals("https://articles.example/blog/minum-air-putih", article.getStringExtra("link"))

        val expert = searchAndOpen(activity, 3, "olahraga", "Andi Pratama, S.Gz")
        assertEquals(AhliGizi::class.java.name, expert.component!!.className)
        assertEquals("2", expert.getStringExtra("ag_id"))
    }

    @Test
    fun oneCharacterSearchesNothingAndANewCategoryClearsTheBox() {
        signInSeededUser()
        val activity = start(PencarianSpin::class.java).get()
        idle()
        val edtCari = activity.findViewById<EditText>(R.id.edt_cari)

        edtCari.setText("t")
        edtCari.setText("tempe")
        // Both texts were typed under the first category, Konsultasi, so the request went to its
        // pertanyaan route; choosing Nilai Gizi afterwards clears the box.
        activity.findViewById<Spinner>(R.id.spinner_pencarian).setSelection(1)
        // Waits for the first search request, then idles once more so the category change finishes
        // before the box is read.
        idle { backend.requests.any { it.startsWith("GET /api/pencarian/") } }
        idle()
        assertEquals("", edtCari.text.toString())
        assertTrue(backend.requests.contains("GET /api/pencarian/pertanyaan/tempe"))
        // A one-character query sends no request.
        assertFalse(backend.requests.contains("GET /api/pencarian/pertanyaan/t"))
    }

    private fun searchAndOpen(activity: PencarianSpin, category: Int, query: String, title: String): Intent {
        activity.findViewById<Spinner>(R.id.spinner_pencarian).setSelection(category)
        // Lets the selection listener run before typing, so the query goes to the new category.
        idle()
        activity.findViewById<EditText>(R.id.edt_cari).setText(query)
        val rv = activity.findViewById<RecyclerView>(R.id.rv_cari)
        // Results arrive asynchronously; waits until exactly one row with this title is shown.
        idle { titles(rv) == listOf(title) }
        assertEquals(listOf(title), titles(rv))
        rowAt(rv, 0)!!.performClick()
        return nextStarted(activity)!!
    }
}
