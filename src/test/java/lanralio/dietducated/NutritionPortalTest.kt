/*
 * Drives the nutrition values screen (Gizi) and the expert screen (AhliGizi) through their
 * WebViews under Robolectric. Each Gizi load is checked as the login URL plus a target path, taken
 * from the prd_id extra, the target extra, or the last page stored in prefs. That stored page
 * comes from the WebViewClient's onPageFinished and is reused on resume, so the page must be
 * reported before pause and resume. Both screens' clients are then given one outside URL, which
 * must become an ACTION_VIEW intent, and one of their own pages, which must load in place.
 */
package lanralio.dietducated

import android.content.Intent
import android.webkit.WebView
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.nilaigizi.Gizi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The nutrition values portal opens a product, a given target, or the last page. */
class NutritionPortalTest : AppTestBase() {

    /**
     * Expected login prefix for the seeded user; each Gizi load checked here is exactly this plus
     * &target= and a path.
     */
    private val auth = "https://nutrifacts.example/login/appUserAuth?token=token-user-1&us_id=1"

    @Test
    fun opensTheProductTheTargetOrTheLastPage() {
        signInSeededUser()
        val product = start(Gizi::class.java, Intent(app, Gizi::class.java).putExtra("prd_id", "4")).get()
        // prd_id 4 becomes the path gizi/detailproduk/4.
        assertEquals("$auth&target=gizi/detailproduk/4", loadedUrl(product))

        val target = start(Gizi::class.java, Intent(app, Gizi::class.java).putExtra("target", "gizi/kalkulator")).get()
        assertEquals("$auth&target=gizi/kalkulator", loadedUrl(target))

        val controller = start(Gizi::class.java)
        val gizi = controller.get()
        // With neither extra and no stored page, the target is just gizi.
        assertEquals("$auth&target=gizi", loadedUrl(gizi))
        // The page reports where the user went; coming back to the screen reopens that page.
        val wb = gizi.findViewById<WebView>(R.id.wb_nilaigizi)
        shadowOf(wb).webViewClient.onPageFinished(wb, "https://nutrifacts.example/gizi/riwayat")
        // Only the path after the host is stored, not the full URL.
        assertEquals("gizi/riwayat", prefs.url_nilai_gizi_state)
        controller.pause().resume()
        assertEquals("$auth&target=gizi/riwayat", loadedUrl(gizi))
    }

    @Test
    fun outsideLinksOpenOutsideBothPortalsAndTheirOwnPagesStay() {
        signInSeededUser()
        val outside = "https://outside.example/"
        for ((activity, page) in listOf(start(Gizi::class.java).get() to "https://nutrifacts.example/gizi/riwayat",
                start(AhliGizi::class.java).get() to "https://my.consult-portal.example/pertanyaan")) {
            // The two screens keep their WebViews under different ids.
            val wb = activity.findViewById<WebView>(if (activity is Gizi) R.id.wb_nilaigizi else R.id.wb_ahligizi)
            shadowOf(wb).webViewClient.shouldOverrideUrlLoading(wb, outside)
            val opened = nextStarted(activity)!!
            assertEquals(Intent.ACTION_VIEW to outside, opened.action to opened.dataString)
            // The outside URL went only to the intent; the WebView itself never loaded it.
            assertNotEquals(outside, shadowOf(wb).lastLoadedUrl)
            shadowOf(wb).webViewClient.shouldOverrideUrlLoading(wb, page)
            assertEquals(page, shadowOf(wb).lastLoadedUrl)
        }
    }

    private fun loadedUrl(activity: Gizi): String? =
        shadowOf(activity.findViewById<WebView>(R.id.wb_nilaigizi)).lastLoadedUrl
}
