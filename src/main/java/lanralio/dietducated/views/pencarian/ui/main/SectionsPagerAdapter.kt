package lanralio.dietducated.views.pencarian.ui.main

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import lanralio.dietducated.views.pencarian.CariAhliFr
import lanralio.dietducated.views.pencarian.CariArtikelFr
import lanralio.dietducated.views.pencarian.CariGiziFr
import lanralio.dietducated.views.pencarian.CariKonsultasiFr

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
