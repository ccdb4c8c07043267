/*
 * Checks Main's tracking tab for the signed-in seeded user. Selecting its bottom-navigation item
 * loads, in the tab's WebView, a graph page whose URL ends with the user's id, 1. A click on the
 * graph area then starts InputTargetBB.
 */
package lanralio.dietducated

import android.view.View
import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.tracking.InputTargetBB
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class TrackingTabTest : AppTestBase() {
    @Test
    fun trackingTabShowsTheUsersGraphAndOpensTheTarget() {
        signInSeededUser()
        val main = start(Main::class.java).get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_tracking
        idle()
        val tab = main.trackingFr.requireView()

        assertEquals("https://my.nutritrack.example/register/grafiktracking/1",
            shadowOf(tab.findViewById<WebView>(R.id.wb_ahligizi)).lastLoadedUrl)
        tab.findViewById<View>(R.id.ll_grafik).performClick()
        assertEquals(InputTargetBB::class.java.name, nextStarted(main)!!.component!!.className)
    }
}
