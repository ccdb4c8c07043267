package lanralio.dietducated

import android.app.Activity
import android.view.View
import android.widget.EditText
import lanralio.dietducated.views.calculators.anak.Aspen
import lanralio.dietducated.views.calculators.anak.Nelson
import lanralio.dietducated.views.calculators.anak.Schofield
import lanralio.dietducated.views.calculators.energi.HeDewasa
import lanralio.dietducated.views.calculators.estimasibb.BBCumlea
import lanralio.dietducated.views.calculators.estimasitb.TBBapen
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Hamil
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.HamilResult
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Menyusui
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.MenyusuiResult
import lanralio.dietducated.views.calculators.lansia.HarrisBenedict
import lanralio.dietducated.views.calculators.lansia.HarrisBenedictResult
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdeal
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The input checks of the calculators: nothing is calculated from a refused entry. */
class CalculatorInputRulesTest : AppTestBase() {
    /** Types [fields] into [screen], taps Hitung, and checks that [errorField] shows [message] and nothing starts. */
    private fun <T : Activity> refuses(screen: Class<T>, fields: Map<Int, String>, errorField: Int, message: String,
                                       before: (T) -> Unit = {}) {
        val input = start(screen).get()
        before(input)
        fields.forEach { (id, text) -> input.findViewById<EditText>(id).setText(text) }
        input.findViewById<View>(R.id.btn_hitung).performClick()
        assertEquals(screen.simpleName, message, input.findViewById<EditText>(errorField).error?.toString())
        assertNull(screen.simpleName, nextStarted(input))
    }

    private fun <T : Activity> started(screen: Class<T>, fields: Map<Int, String>): String? {
        val input = start(screen).get()
        fields.forEach { (id, text) -> input.findViewById<EditText>(id).setText(text) }
        input.findViewById<View>(R.id.btn_hitung).performClick()
        return nextStarted(input)?.component?.className
    }

    @Test
    fun anEmptyFieldIsFlaggedAndNothingStarts() {
        val empty = app.getString(R.string.harap_lengkapi)
        refuses(HeDewasa::class.java, mapOf(R.id.edt_bb to "60"), R.id.edt_tb, empty)
        refuses(BeratBadanIdeal::class.java, mapOf(R.id.edt_tinggi_badan to "160"), R.id.edt_berat_badan, empty)
        refuses(Aspen::class.java, mapOf(R.id.edt_umur to ".", R.id.edt_bb to "8"), R.id.edt_umur, empty)
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "5"), R.id.edt_berat_badan, empty)
        refuses(BBCumlea::class.java, emptyMap(), R.id.edt_tinggi_lutut, empty)
        refuses(TBBapen::class.java, mapOf(R.id.edt_umur to "40"), R.id.edt_panjang_ulna, empty)
        refuses(HarrisBenedict::class.java, mapOf(R.id.edt_berat_badan to "55", R.id.edt_tinggi_badan to "152"),
            R.id.edt_umur, empty)
        refuses(HollidaySegar::class.java, emptyMap(), R.id.edt_berat_badan, empty)
    }

    @Test
    fun anAgeOutOfRangeIsFlaggedAndNothingStarts() {
        refuses(Aspen::class.java, mapOf(R.id.edt_umur to "36.5", R.id.edt_bb to "12"), R.id.edt_umur,
            app.getString(R.string.age_maximum_36_month))
        refuses(Nelson::class.java, mapOf(R.id.edt_umur to "2.5"), R.id.edt_umur,
            app.getString(R.string.age_between_3_12_month))
        refuses(Nelson::class.java, mapOf(R.id.edt_umur to "12.5"), R.id.edt_umur,
            app.getString(R.string.age_between_1_12_year)) { it.findViewById<View>(R.id.ctn_up1).performClick() }
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "17.5", R.id.edt_berat_badan to "50",
            R.id.edt_tinggi_badan to "1.6"), R.id.edt_umur, app.getString(R.string.age_maximum_17_year))
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "18.5", R.id.edt_berat_badan to "50"), R.id.edt_umur,
            app.getString(R.string.age_maximum_18_year))
        val min = app.getString(R.string.usia_hamil_min)
        val max = app.getString(R.string.usia_hamil_maks)
        refuses(Hamil::class.java, mapOf(R.id.edt_umur to "12"), R.id.edt_umur, min)
        refuses(Hamil::class.java, mapOf(R.id.edt_umur to "65"), R.id.edt_umur, max)
        refuses(Menyusui::class.java, mapOf(R.id.edt_umur to "12"), R.id.edt_umur, min)
        refuses(Menyusui::class.java, mapOf(R.id.edt_umur to "65"), R.id.edt_umur, max)
        val elderly = mapOf(R.id.edt_berat_badan to "55", R.id.edt_tinggi_badan to "152")
        refuses(HarrisBenedict::class.java, elderly + (R.id.edt_umur to "59"), R.id.edt_umur,
            app.getString(R.string.age_minimum_60_year))

        // the limits themselves are accepted
        assertEquals(HamilResult::class.java.name, started(Hamil::class.java, mapOf(R.id.edt_umur to "13")))
        assertEquals(MenyusuiResult::class.java.name, started(Menyusui::class.java, mapOf(R.id.edt_umur to "64")))
        assertEquals(HarrisBenedictResult::class.java.name,
            started(HarrisBenedict::class.java, elderly + (R.id.edt_umur to "60")))
    }
}
