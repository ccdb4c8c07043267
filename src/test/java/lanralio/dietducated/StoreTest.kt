/*
 * Opens Store for the seeded user and checks its product grid and its failure path. The first test
 * waits until the third product is laid out and checks the two-column placement from the views'
 * positions. It then taps a product and expects an ACTION_VIEW intent for its link. The second
 * test makes the backend reject the token and checks that loading stops with an empty grid.
 */
package lanralio.dietducated

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.views.store.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The store's products in a two-column grid; a product opens its link. */
class StoreTest : AppTestBase() {

    @Test
    fun productsShowInTwoColumnsAndAProductOpensItsLink() {
        signInSeededUser()
        val store = start(Store::class.java).get()
        val grid = store.findViewById<RecyclerView>(R.id.rv_store)
        // Waits until the third item has a row view, so positions can be compared.
        idle { rowAt(grid, 2) != null }

        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val first = rowAt(grid, 0)!!
        val second = rowAt(grid, 1)!!
        val third = rowAt(grid, 2)!!
        // Two columns: the second product sits beside the first, the third starts a new row.
        assertEquals(first.top, second.top)
        assertTrue(second.left > first.left)
        // The same top means the same row; a larger top means the next row.
        assertTrue(third.top > first.top)
        assertEquals("Botol Minum 1 Liter", second.findViewById<TextView>(R.id.txt_nama).text.toString())

        second.performClick()
        val open = nextStarted(store)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://store.example/produk/botol-minum", open.dataString)
    }

    @Test
    fun aRejectedTokenLeavesTheGridEmptyAndStopsLoading() {
        signInSeededUser()
        prefs.jwt_token = "expired-token"
        val store = start(Store::class.java).get()
        // First waits for the request to reach the backend, so the progress check concerns the
        // answer and not the start.
        idle { backend.requests.contains("GET /api/getbarang") }
        idle(1000) { store.findViewById<View>(R.id.pb_store).visibility == View.INVISIBLE }

        assertEquals(View.INVISIBLE, store.findViewById<View>(R.id.pb_store).visibility)
        assertEquals(0, store.findViewById<RecyclerView>(R.id.rv_store).adapter!!.itemCount)
    }
}
