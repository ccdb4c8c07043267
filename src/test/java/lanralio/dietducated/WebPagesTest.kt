/*
 * Exercises WebviewActivity and FAQ through Robolectric's WebView shadow. WebviewActivity is
 * started with the "link" and "title" extras built by page(). The tests then read the shadow's
 * last loaded URL and send a link through the activity's WebViewClient. They also push history
 * entries, so that onBackPressed has a page to step back to. Once that history is used up, the
 * next back press only shows the klik_lagi toast and the one after it finishes the activity. FAQ
 * takes no extras and is checked only for the URL it loads.
 */
package lanralio.dietducated

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import lanralio.dietducated.views.profile.FAQ
import lanralio.dietducated.views.webview.WebviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Web pages load their link and title, and back walks the page history first. */
class WebPagesTest : AppTestBase() {

    private val link = "https://articles.example/blog/sarapan-sehat"

    @Test
    fun loadsTheLinkOnceAndShowsTheTitle() {
        val controller = start(WebviewActivity::class.java, page())
        val activity = controller.get()
        val wb = activity.findViewById<WebView>(R.id.wb_artikel)
        assertEquals(link, shadowOf(wb).lastLoadedUrl)
        assertEquals("Sarapan Sehat", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
        // The page the user went on to stays after switching away and back.
        val next = "https://articles.example/blog/minum-air-putih"
        // Passes the next link through the WebViewClient as a tap inside the page would; the pause
        // and resume that follow must not reload the first link.
        shadowOf(wb).webViewClient.shouldOverrideUrlLoading(wb, next)
        controller.pause().resume()
        assertEquals(next, shadowOf(wb).lastLoadedUrl)
    }

    @Test
    fun backGoesBackInThePageBeforeTheDoublePressExit() {
        val activity = start(WebviewActivity::class.java, page()).get()
        val wb = activity.findViewById<WebView>(R.id.wb_artikel)
        shadowOf(wb).pushEntryToHistory(link)
        shadowOf(wb).pushEntryToHistory("https://articles.example/blog/minum-air-putih")

        activity.onBackPressed()
        assertEquals(link, wb.url)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertEquals(app.getString(R.string.klik_lagi), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun faqLoadsItsPage() {
        val faq = start(FAQ::class.java).get()
        assertEquals("https://my.nutrition.example/sigi/faq", shadowOf(faq.findViewById<WebView>(R.id.wb_ahligizi)).lastLoadedUrl)
    }

    private fun page() = Intent(app, WebviewActivity::class.java).putExtra("link", link).putExtra("title", "Sarapan Sehat")
}
