@file:JvmName("SectionsPagerAdapterKt")

package lanralio.dietducated.views.pencarian.ui.main

import androidx.annotation.StringRes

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
