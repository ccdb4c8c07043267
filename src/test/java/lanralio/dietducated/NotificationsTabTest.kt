/*
 * Covers the notifications tab of Main for seeded user 1, which lists notifications and broadcasts
 * in two RecyclerViews switched by two buttons. openTab signs in, opens the tab and waits until
 * the first pages hold 10 and 3 rows; the badge, colour and paging checks all rely on that loaded
 * state. Tapping an unread row opens its screen, lowers the badge by one and repaints the row
 * white, while read rows change nothing. Reaching the end of the list requests the next offset,
 * and pulling to refresh reloads from offset 0. Refused or unreachable requests must still end
 * every loading indicator.
 */
package lanralio.dietducated

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.nilaigizi.AhliGizi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationsTabTest : AppTestBase() {

    private lateinit var main: Main
    /**
     * These getters look the views up on each access, so they follow whichever Main is currently
     * held in main.
     */
    private val tab: View get() = main.notifFr.view!!
    private val notifications: RecyclerView get() = tab.findViewById(R.id.rv_notifkasi)
    private val broadcasts: RecyclerView get() = tab.findViewById(R.id.rv_broadcast)
    /**
     * The !! assumes the badge exists. It is read only after openTab, when user 1 has unread
     * items.
     */
    private val badge: Int
        get() = main.findViewById<BottomNavigationView>(R.id.nav_view).getBadge(R.id.navigation_notifikasi)!!.number

    /** Signs user 1 in, opens Main on the notifications tab and waits for both first pages. */
    private fun openTab() {
        signInSeededUser()
        main = start(Main::class.java).get()
        main.findViewById<View>(R.id.navigation_notifikasi).performClick()
        idle { notifications.adapter!!.itemCount == 10 && broadcasts.adapter!!.itemCount == 3 }
        // The extra idle lets the first rows be bound, so row() can find them.
        idle()
    }

    private fun colour(list: RecyclerView, position: Int) =
        (row(list, position).findViewById<View>(R.id.ctn_notif).background as ColorDrawable).color

    @Test
    fun listsBothKindsAndANotificationOpensItsQuestion() {
        openTab()
        val unread = app.getColor(R.color.colorPrimaryLight)
        val read = app.getColor(R.color.colorWhite)
        assertEquals(6, badge)
        assertEquals("Dewi Lestari, S.Gz menambahkan resep camilan sehat",
            row(notifications, 0).findViewById<TextView>(R.id.txt_body).text.toString())
        // newest first: n_id 12 is unread, n_id 10 is read
        assertEquals(listOf(unread, read), listOf(colour(notifications, 0), colour(notifications, 2)))

        tab.findViewById<View>(R.id.btn_broadcast).performClick()
        idle()
        // Only one of the two swipe containers is visible at a time.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.swipetorefresh).visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.swipetorefresh_bc).visibility)
        // newest first: bc_id 3 is unread, bc_id 1 was read
        assertEquals(listOf(unread, read), listOf(colour(broadcasts, 0), colour(broadcasts, 2)))
        tab.findViewById<View>(R.id.btn_notifikasi).performClick()
        idle()
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.swipetorefresh).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.swipetorefresh_bc).visibility)

        row(notifications, 0).performClick()
        val opened = nextStarted(main)!!
        assertEquals(AhliGizi::class.java.name, opened.component!!.className)
        // n_id and pr_id reach AhliGizi as extras. Starting AhliGizi with this intent is what the
        // test waits on to see n_id 12 marked seen on the backend.
        assertEquals("12", opened.getStringExtra("n_id"))
        assertEquals("3", opened.getStringExtra("pr_id"))
        assertEquals(5, badge)
        assertEquals(read, colour(notifications, 0))

        start(AhliGizi::class.java, opened)
        idle { backend.isNotificationSeen("12") }
        assertTrue(backend.isNotificationSeen("12"))
    }

    @Test
    fun endOfListAsksForTheNextPageAndSwipeReloadsFromStart() {
        openTab()
        // Position 9 is the last of the first 10 rows. Reaching it requests offset 10, which
        // brings the list to 12.
        notifications.scrollToPosition(9)
        idle { notifications.adapter!!.itemCount == 12 }
        assertTrue(backend.requests.contains("GET /api/getnotifikasi/user/1/10"))

        pullDown(tab.findViewById(R.id.swipetorefresh))
        notifications.scrollBy(0, 2000) // before the reply: the emptied list has no rows to show
        // The first request for offset 0 came from openTab, so a count of 2 means the swipe caused
        // a reload. The list then holds the first 10 rows again.
        idle { backend.requests.count { it == "GET /api/getnotifikasi/user/1/0" } == 2 && notifications.adapter!!.itemCount == 10 }
        assertEquals(2, backend.requests.count { it == "GET /api/getnotifikasi/user/1/0" })
        assertEquals(10, notifications.adapter!!.itemCount)
    }

    @Test
    fun aRowLowersTheBadgeOnlyWhileUnread() {
        openTab()
        // n_id 12 twice, then n_id 10, which was already seen
        for (position in listOf(0, 0, 2)) row(notifications, position).performClick()
        assertEquals(5, badge)
        tab.findViewById<View>(R.id.btn_broadcast).performClick()
        idle()
        // bc_id 3 twice, then bc_id 1, which was already read
        for (position in listOf(0, 0, 2)) row(broadcasts, position).performClick()
        // The same applies to bc_id 3, from 5 to 4; bc_id 1 changes nothing.
        assertEquals(4, badge)
    }

    @Test
    fun refusedOrFailedRequestsEndLoading() {
        signInSeededUser()
        prefs.jwt_token = "token-expired" // refused with 401 and no body
        main = start(Main::class.java).get()
        // A refused request leaves no state to wait on, so this waits out the bound with a
        // condition that never holds.
        idle(1000) { false }
        assertEquals(0, notifications.adapter!!.itemCount + broadcasts.adapter!!.itemCount)

        apiUnreachable()
        val swipes = listOf<SwipeRefreshLayout>(tab.findViewById(R.id.swipetorefresh), tab.findViewById(R.id.swipetorefresh_bc))
        swipes.forEach { pullDown(it) }
        // pullDown set each swipe refreshing, so the failed requests must clear it.
        idle { swipes.none { it.isRefreshing } }
        assertTrue(swipes.none { it.isRefreshing })
        assertEquals(View.INVISIBLE, tab.findViewById<View>(R.id.progressbar).visibility)
    }

    private fun pullDown(swipe: SwipeRefreshLayout) {
        // setRefreshing(true) alone does not call the refresh listener. The private mListener is
        // therefore read by reflection and invoked, acting as a real pull.
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
