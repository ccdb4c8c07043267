/*
 * Checks the four body-weight estimates. Each one runs its input screen through calculate, which
 * fills the fields, taps the button and starts the result screen the input produced. A woman is
 * chosen by tapping the female container; left untapped, the screen gives the male formulas, which
 * the last test checks with matching measurements. Every expected text is the hand-worked value
 * rounded upward to two decimals, with a trailing zero dropped.
 */
package lanralio.dietducated

import lanralio.dietducated.views.calculators.estimasibb.BBBeralOrozco
import lanralio.dietducated.views.calculators.estimasibb.BBBeralOrozcoHasil
import lanralio.dietducated.views.calculators.estimasibb.BBBuckley
import lanralio.dietducated.views.calculators.estimasibb.BBBuckleyHasil
import lanralio.dietducated.views.calculators.estimasibb.BBCumlea
import lanralio.dietducated.views.calculators.estimasibb.BBCumleaHasil
import lanralio.dietducated.views.calculators.estimasibb.BBRabito
import lanralio.dietducated.views.calculators.estimasibb.BBRabitoHasil
import org.junit.Assert.assertEquals
import org.junit.Test

/** The body-weight estimates (premium, so the input screens are started directly). */
class EstimasiBBTest : AppTestBase() {

    @Test
    fun bbCumleaEstimatesAWomansWeight() {
        // Same measurements as the male Cumlea case below except arm circumference, 26 here and
        // 26.3 there.
        val result = calculate(BBCumlea::class.java, BBCumleaHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_tinggi_lutut, "52.5")
            type(R.id.edt_lingkar_betis, "31")
            type(R.id.edt_subskapular, "14")
            type(R.id.edt_lingkar_lengan, "26")
        }
        // 1.27*31 + 0.87*52.5 + 0.98*26 + 0.4*14 - 62.35 = 39.37 + 45.675 + 25.48 + 5.6 - 62.35 = 53.775, rounded up
        assertEquals("53.78", result.shown(R.id.txt_chumlea))
    }

    /**
     * The third estimate takes sex as a number, 2 for a woman and 1 for a man; with equal
     * measurements the two results differ by one 4.8689.
     */
    @Test
    fun bbRabitoGivesItsThreeEstimatesForAWoman() {
        // This screen uses camel-case ids, so its button btnHitung is passed instead of the
        // default, and its female container is ctnPerempuan.
        val result = calculate(BBRabito::class.java, BBRabitoHasil::class.java, R.id.btnHitung) {
            tap(R.id.ctnPerempuan)
            type(R.id.edt_lingkar_lengan, "28")
            type(R.id.edt_lingkar_perut, "95")
            type(R.id.edt_lingkar_betis, "33")
            type(R.id.edt_subskapular, "18")
        }
        // 0.503*28 + 0.5634*95 + 1.318*33 + 0.0339*18 - 43.156 = 14.084 + 53.523 + 43.494 + 0.6102 - 43.156 = 68.5552
        assertEquals("68.56", result.shown(R.id.txt_rabito1))
        // 0.4808*28 + 0.5646*95 + 1.316*33 - 42.245 = 13.4624 + 53.637 + 43.428 - 42.245 = 68.2824
        assertEquals("68.29", result.shown(R.id.txt_rabito2))
        // sex 2: 0.5759*28 + 0.5263*95 + 1.2452*33 - 4.8689*2 - 32.9241
        // = 16.1252 + 49.9985 + 41.0916 - 9.7378 - 32.9241 = 64.5534
        assertEquals("64.56", result.shown(R.id.txt_rabito3))
    }

    /**
     * 60.043 shows as 60.05 and not 60.04, so even a small excess over two decimals is rounded
     * upward.
     */
    @Test
    fun bbBeralOrozcoEstimatesWeight() {
        // No sex container is tapped, and the expected value comes from a single formula.
        val result = calculate(BBBeralOrozco::class.java, BBBeralOrozcoHasil::class.java) {
            type(R.id.edt_tinggi_lutut, "51")
            type(R.id.edt_lingkar_betis, "32")
            type(R.id.edt_lingkar_lengan_atas, "27")
            type(R.id.edt_tebal_lemak_triceps, "12")
        }
        // 1.599*51 + 1.135*27 + 0.735*32 + 0.621*12 - 83.123 = 81.549 + 30.645 + 23.52 + 7.452 - 83.123 = 60.043
        assertEquals("60.05", result.shown(R.id.txt_bernal))
    }

    @Test
    fun bbBuckleyEstimatesAWomansWeight() {
        // 67.491 rounds upward to 67.50, and the trailing zero is dropped in the text.
        val result = calculate(BBBuckley::class.java, BBBuckleyHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_lingkar_perut, "85.3")
            type(R.id.edt_lingkar_paha, "52")
        }
        // 0.47*85.3 - 40.2 + 1.3*52 = 40.091 - 40.2 + 67.6 = 67.491, rounded up to 67.50
        assertEquals("67.5", result.shown(R.id.txt_buckley))
    }

    @Test
    fun menGetTheMaleWeightFormulas() {
        // No container is tapped, so each screen keeps its male formula.
        val cumlea = calculate(BBCumlea::class.java, BBCumleaHasil::class.java) {
            type(R.id.edt_tinggi_lutut, "52.5")
            type(R.id.edt_lingkar_betis, "31")
            type(R.id.edt_subskapular, "14")
            type(R.id.edt_lingkar_lengan, "26.3")
        }
        // 0.98*31 + 1.16*52.5 + 1.73*26.3 + 0.37*14 - 81.69 = 30.38 + 60.9 + 45.499 + 5.18 - 81.69 = 60.269
        assertEquals("60.27", cumlea.shown(R.id.txt_chumlea))

        val buckley = calculate(BBBuckley::class.java, BBBuckleyHasil::class.java) {
            type(R.id.edt_lingkar_perut, "85.3")
            type(R.id.edt_lingkar_paha, "52")
        }
        // 0.78*85.3 - 47.8 + 1.06*52 = 66.534 - 47.8 + 55.12 = 73.854
        assertEquals("73.86", buckley.shown(R.id.txt_buckley))

        // Only the third estimate is checked for men; with sex 1 it gives 69.4223 against 64.5534
        // for the woman.
        val rabito = calculate(BBRabito::class.java, BBRabitoHasil::class.java, R.id.btnHitung) {
            type(R.id.edt_lingkar_lengan, "28")
            type(R.id.edt_lingkar_perut, "95")
            type(R.id.edt_lingkar_betis, "33")
            type(R.id.edt_subskapular, "18")
        }
        // sex 1: 16.1252 + 49.9985 + 41.0916 - 4.8689 - 32.9241 = 69.4223
        assertEquals("69.43", rabito.shown(R.id.txt_rabito3))
    }
}
