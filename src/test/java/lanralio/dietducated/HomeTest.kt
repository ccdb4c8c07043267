/*
 * Opens Main as seeded user 1 and checks the home fragment. The article and nutritionist lists
 * each load three items, and tapping a card opens the matching screen with its link or ag_id
 * extra. The calculator card opens MainKalkulator. The consultation card starts nothing and shows
 * a dialog with a subscribe button instead. A second test makes the article request go wrong in
 * two ways and expects the progress bar to end up invisible.
 */
package lanralio.dietducated

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.views.calculators.MainKalkulator
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTestBase() {

    @Test
    fun homeListsArticlesAndNutritionistsAndOpensCards() {
        signInSeededUser()
        val main = start(Main::class.java).get()
        val home = main.homeFr.view!!
        val artikel = home.findViewById<RecyclerView>(R.id.rv_artikel)
        val ahligizi = home.findViewById<RecyclerView>(R.id.rv_ahligizi)
        idle { artikel.adapter!!.itemCount == 3 && ahligizi.adapter!!.itemCount == 3 }
        // The first wait only checks adapter counts. This one lets the rows be laid out, because
        // findViewHolderForAdapterPosition returns null for rows that are not yet bound.
        idle()

        artikel.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = nextStarted(main)!!
        assertEquals(WebviewActivity::class.java.name, article.component!!.className)
        assertEquals("https://articles.example/blog/sarapan-sehat", article.getStringExtra("link"))

        // Position 1 is the second nutritionist, whose ag_id is "2".
        ahligizi.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val nutritionist = nextStarted(main)!!
        assertEquals(AhliGizi::class.java.name, nutritionist.component!!.className)
        assertEquals("2", nutritionist.getStringExtra("ag_id"))

        home.findViewById<View>(R.id.ctn_kalkulator_gz).performClick()
        assertEquals(MainKalkulator::class.java.name, nextStarted(main)!!.component!!.className)

        home.findViewById<View>(R.id.ctn_konsultasi_gz).performClick()
        idle()
        assertNull(nextStarted(main))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_subscribe_dialog).isShown)
    }

    @Test
    fun anArticleReplyWithoutArticlesAndAFailedRequestEndLoading() {
        signInSeededUser()
        // the search route answers {"pencarian": [...]}, without artikel
        System.setProperty("backend.articles.url", backend.url + "pencarian/artikel/")
        apiUnreachable()
        val progress = start(Main::class.java).get().homeFr.view!!.findViewById<View>(R.id.progressbar)
        idle { backend.requests.isNotEmpty() && progress.visibility == View.INVISIBLE }
        assertEquals(View.INVISIBLE, progress.visibility)
    }
}
