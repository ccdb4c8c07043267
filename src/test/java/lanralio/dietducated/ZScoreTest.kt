/*
 * Checks that ZScore, with us_id and jwt_token set in prefs, loads the portal's app sign-in URL in
 * its WebView, carrying the token, the user id and the calculator/zscore target as query
 * parameters.
 */
package lanralio.dietducated

import android.webkit.WebView
import lanralio.dietducated.views.calculators.anak.ZScore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ZScoreTest : AppTestBase() {
    @Test
    fun loadsThePortalZScorePageWithTokenAndUserId() {
        prefs.us_id = "1"
        prefs.jwt_token = TOKEN
        val zscore = start(ZScore::class.java).get()
        idle()
        assertEquals(
            "https://my.portal.example/login/appUserAuth?token=$TOKEN&us_id=1&target=calculator/zscore",
            shadowOf(zscore.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
    }
}
