package lanralio.dietducated.views.pencarian.ui.main

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import lanralio.dietducated.R
import lanralio.dietducated.views.pencarian.CariAhliFr
import lanralio.dietducated.views.pencarian.CariArtikelFr
import lanralio.dietducated.views.pencarian.CariGiziFr
import lanralio.dietducated.views.pencarian.CariKonsultasiFr
import lanralio.dietducated.views.pencarian.Pencarian

// Tab untuk tiap fragment
@StringRes
internal val TAB_TITLES = arrayOf(R.string.konsultasi, R.string.nilai_gizi, R.string.artikel, R.string.ahli_gizi)
// Fragment yang tersedia di viewpager
var cariKonsultasiFr = CariKonsultasiFr()
/**
 * These are top-level, so pencarianAct is one shared instance per process, and each fragment
 * variable holds the page that getItem made last, which Pencarian hands the typed text to.
 */
var cariGiziFr = CariGiziFr()
var cariArtikelFr = CariArtikelFr()
var cariAhliFr = CariAhliFr()

// Instansiasi activity pencarian
var pencarianAct = Pencarian()

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Mendapatkan fragment berdasarkan posisi
     */
    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls getItem only when a page's fragment is first created, so pos
        // holds the last created page, not necessarily the visible one. Each call makes a new
        // fragment for this screen's fragment manager and points the shared variable at it.
        pencarianAct.pos = position
        return when (position) {
            0 -> CariKonsultasiFr().also { cariKonsultasiFr = it }
            1 -> CariGiziFr().also { cariGiziFr = it }
            2 -> CariArtikelFr().also { cariArtikelFr = it }
            3 -> CariAhliFr().also { cariAhliFr = it }
            else -> cariKonsultasiFr
        }
    }

    /**
     * Mendapatkan judul dari tiap tab
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(TAB_TITLES[position])
    }

    /**
     * Mendapatkan jumlah total tab
     */
    override fun getCount(): Int {
        // Must equal the size of TAB_TITLES, which getPageTitle indexes directly.
        return 4
    }

}
