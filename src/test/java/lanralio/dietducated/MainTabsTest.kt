/*
 * Checks Main's bottom navigation for seeded user 1. The notifications badge counts unread
 * notifications plus unread broadcasts. Switching tabs shows one fragment and hides the previous
 * one. A recreated Main still holds four tab fragments, with only home visible. To get a count of
 * zero, post marks every unread item read directly on the backend over HTTP before Main starts.
 * The test then waits for both lists to load, so the badge has been computed.
 */
package lanralio.dietducated

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import lanralio.dietducated.views.main.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class MainTabsTest : AppTestBase() {

    private fun badge(main: Main) =
        main.findViewById<BottomNavigationView>(R.id.nav_view).getBadge(R.id.navigation_notifikasi)

    private fun tab(main: Main, id: Int) {
        main.findViewById<View>(id).performClick()
        idle()
    }

    @Test
    fun tabsShowTheirFragmentAndBadgeCountsUnread() {
        signInSeededUser()
        val main = start(Main::class.java).get()
        // user 1 has 4 unread notifications (n_id 2, 7, 11, 12) and 2 unread broadcasts (bc_id 2, 3)
        idle { badge(main)?.number == 6 }
        assertTrue(badge(main)!!.isVisible)
        assertEquals(6, badge(main)!!.number)

        val order = listOf(
            R.id.navigation_tracking to main.trackingFr, R.id.navigation_notifikasi to main.notifFr,
            R.id.navigation_profile to main.profileFr, R.id.navigation_home to main.homeFr)
        // Home is shown first, so it must be the hidden fragment after the first switch. The loop
        // ends back on home.
        var before: Fragment = main.homeFr
        for ((id, fragment) in order) {
            tab(main, id)
            assertFalse(fragment.isHidden)
            assertTrue(before.isHidden)
            before = fragment
        }
    }

    @Test
    fun badgeHidesWhenNothingIsUnread() {
        signInSeededUser()
        for (n in listOf("2", "7", "11", "12")) post("api/notifikasi/dilihat", "n_id=$n")
        for (bc in listOf("2", "3")) post("api/broadcast/user", "us_id=1&bc_id=$bc")
        val main = start(Main::class.java).get()
        val notif = main.notifFr.view!!
        idle {
            notif.findViewById<RecyclerView>(R.id.rv_notifkasi).adapter!!.itemCount == 10 &&
                notif.findViewById<RecyclerView>(R.id.rv_broadcast).adapter!!.itemCount == 3
        }
        // A missing badge counts as hidden.
        assertFalse(badge(main)?.isVisible ?: false)
    }

    @Test
    fun recreatedMainKeepsOneCopyOfEachTab() {
        signInSeededUser()
        val main = start(Main::class.java).recreate().get()
        // Only fragments in the tab container count. Recreation must not add a second copy of any
        // tab.
        val tabs = main.supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }
        assertEquals(4, tabs.size)
        assertEquals(listOf(main.homeFr), tabs.filter { !it.isHidden })
    }

    /** Marks items read on the backend as another device of the user would. */
    private fun post(path: String, form: String) {
        val c = URL(backend.url + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer $TOKEN")
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(form.toByteArray()) }
        // A non-200 reply fails the test at once, instead of surfacing later as a wrong badge.
        assertEquals(200, c.responseCode)
        c.disconnect()
    }
}
