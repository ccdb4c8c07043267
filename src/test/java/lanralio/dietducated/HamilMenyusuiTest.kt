package lanralio.dietducated

import android.app.Activity
import android.view.View
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Hamil
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.HamilResult
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Menyusui
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.MenyusuiResult
import org.junit.Assert.assertEquals
import org.junit.Test

/** Needs of pregnant and nursing mothers (premium, so the input screens are started directly). */
class HamilMenyusuiTest : AppTestBase() {

    @Test
    fun hamilGivesBmrAndTheSecondTrimesterNeedsAt25() {
        val result = calculate(Hamil::class.java, HamilResult::class.java) {
            type(R.id.edt_berat_badan, "58")
            type(R.id.edt_tinggi_badan, "157.5")
            type(R.id.edt_umur, "25")
            pick(R.id.spinner_trisemester, 1)  // Trimester 2
        }
        // 655 + 9.6*58 + 1.85*157.5 - 4.7*25 = 655 + 556.8 + 291.375 - 117.5 = 1385.675
        assertEquals("1385.68", result.shown(R.id.txt_bmr))
        // ages 19-29 (2250 kcal, 60 g protein, 65 g fat, 360 g carbohydrate, 2350 ml water, 32 g fibre)
        // plus trimester 2 (+300, +10, +2.3, +40, +300, +4)
        assertEquals(listOf("2550", "70", "67.3", "400", "2650", "36"), result.needs())
    }

    @Test
    fun menyusuiGivesBmrAndTheSecondHalfYearNeedsAt33() {
        val result = calculate(Menyusui::class.java, MenyusuiResult::class.java) {
            type(R.id.edt_berat_badan, "60.5")
            type(R.id.edt_tinggi_badan, "162.5")
            type(R.id.edt_umur, "33")
            pick(R.id.spinner_trisemester, 1)  // 6 bulan kedua
        }
        // 655 + 9.6*60.5 + 1.85*162.5 - 4.7*33 = 655 + 580.8 + 300.625 - 155.1 = 1381.325
        assertEquals("1381.33", result.shown(R.id.txt_bmr))
        // ages 30-49 (2150 kcal, 60 g protein, 60 g fat, 340 g carbohydrate, 2350 ml water, 30 g fibre)
        // plus the second six months (+400, +15, +2.2, +45, +650, +6)
        assertEquals(listOf("2550", "75", "62.2", "385", "3000", "36"), result.needs())
    }

    @Test
    fun needsFollowTheAgeBandTrimesterAndNursingPeriod() {
        // weight and height left empty: no BMR, the needs are still shown
        val blank = calculate(Hamil::class.java, HamilResult::class.java) { type(R.id.edt_umur, "14") }
        assertEquals("N/A", blank.shown(R.id.txt_bmr))
        assertEquals(View.GONE, blank.findViewById<View>(R.id.txt_satuan).visibility)

        // age, trimester position -> energy and protein: age band base + trimester supplement
        listOf(
            Triple("14", 0, listOf("2230", "66")),   // 2050 + 180, 65 + 1
            Triple("17", 2, listOf("2400", "95")),   // 2100 + 300, 65 + 30
            Triple("40", 0, listOf("2330", "61")),   // 2150 + 180, 60 + 1
            Triple("60", 1, listOf("2100", "70")),   // 1800 + 300, 60 + 10
        ).forEach { (age, trimester, expected) ->
            val result = calculate(Hamil::class.java, HamilResult::class.java) {
                type(R.id.edt_umur, age)
                pick(R.id.spinner_trisemester, trimester)
            }
            assertEquals("hamil $age", expected, result.needs().take(2))
        }

        // age, nursing period position -> energy and protein: age band base + period supplement
        listOf(
            Triple("14", 0, listOf("2380", "85")),   // 2050 + 330, 65 + 20
            Triple("17", 1, listOf("2500", "80")),   // 2100 + 400, 65 + 15
            Triple("22", 0, listOf("2580", "80")),   // 2250 + 330, 60 + 20
            Triple("55", 1, listOf("2200", "75")),   // 1800 + 400, 60 + 15
        ).forEach { (age, period, expected) ->
            val result = calculate(Menyusui::class.java, MenyusuiResult::class.java) {
                type(R.id.edt_umur, age)
                pick(R.id.spinner_trisemester, period)
            }
            assertEquals("menyusui $age", expected, result.needs().take(2))
        }
    }
}

/** Energy, protein, fat, carbohydrate, water and fibre as shown. */
private fun Activity.needs() = listOf(
    R.id.txt_total_keb_energi, R.id.txt_total_keb_protein, R.id.txt_total_keb_lemak,
    R.id.txt_total_keb_karbohidrat, R.id.txt_total_keb_air, R.id.txt_total_keb_serat,
).map { shown(it) }
