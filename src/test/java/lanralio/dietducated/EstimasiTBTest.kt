/*
 * Checks the height estimates, each run through calculate. That helper fills the input screen,
 * taps calculate and starts the result screen from the intent the input produced. Most tests first
 * tap the female container; Gray, Mitchell and WHO take no sex. The last test repeats the
 * sex-based estimates without that tap to get the male formulas, and moves Bapen into its
 * 65-and-over column. Expected texts are the hand-worked values rounded upward to two decimals,
 * with trailing zeros dropped, such as 156.90 shown as 156.9.
 */
package lanralio.dietducated

import lanralio.dietducated.views.calculators.estimasitb.TBBapen
import lanralio.dietducated.views.calculators.estimasitb.TBBapenHasil
import lanralio.dietducated.views.calculators.estimasitb.TBCeredea
import lanralio.dietducated.views.calculators.estimasitb.TBCeredeaHasil
import lanralio.dietducated.views.calculators.estimasitb.TBCumlea
import lanralio.dietducated.views.calculators.estimasitb.TBCumleaHasil
import lanralio.dietducated.views.calculators.estimasitb.TBFatmah
import lanralio.dietducated.views.calculators.estimasitb.TBFatmahHasil
import lanralio.dietducated.views.calculators.estimasitb.TBGauld
import lanralio.dietducated.views.calculators.estimasitb.TBGauldHasil
import lanralio.dietducated.views.calculators.estimasitb.TBGray
import lanralio.dietducated.views.calculators.estimasitb.TBGrayHasil
import lanralio.dietducated.views.calculators.estimasitb.TBHickson
import lanralio.dietducated.views.calculators.estimasitb.TBHicksonHasil
import lanralio.dietducated.views.calculators.estimasitb.TBMitchell
import lanralio.dietducated.views.calculators.estimasitb.TBMitchellHasil
import lanralio.dietducated.views.calculators.estimasitb.TBRabito
import lanralio.dietducated.views.calculators.estimasitb.TBRabitoHasil
import lanralio.dietducated.views.calculators.estimasitb.TBWho
import lanralio.dietducated.views.calculators.estimasitb.TBWhoHasil
import org.junit.Assert.assertEquals
import org.junit.Test

/** The height estimates (premium, so the input screens are started directly). */
class EstimasiTBTest : AppTestBase() {

    @Test
    fun tbCumleaEstimatesAWomansHeight() {
        // Age lowers the estimate here, so the same knee height gives a shorter result at a higher
        // age.
        val result = calculate(TBCumlea::class.java, TBCumleaHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_umur, "70")
            type(R.id.edt_tinggi_lutut, "48.3")
        }
        // 84.88 - 0.24*70 + 1.83*48.3 = 84.88 - 16.8 + 88.389 = 156.469
        assertEquals("156.47", result.shown(R.id.txt_chumlea))
    }

    @Test
    fun tbBapenLooksUpAWomanUnder65() {
        // Bapen is a table lookup, not a formula: sex, the ulna length band and whether the age is
        // under 65 pick the height, shown in metres.
        val result = calculate(TBBapen::class.java, TBBapenHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_umur, "40")
            type(R.id.edt_panjang_ulna, "25.3")
        }
        // women's table, ulna band 25.0-25.5, under 65: 1.66 m
        assertEquals("1.66", result.shown(R.id.txt_bapen))
    }

    @Test
    fun tbHicksonEstimatesAWomansHeight() {
        // Same input as the male Hickson case below, which uses a smaller factor and a larger
        // constant.
        val result = calculate(TBHickson::class.java, TBHicksonHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_rentang_demi, "81.37")
        }
        // 1.4*81.37 + 57.8 = 113.918 + 57.8 = 171.718
        assertEquals("171.72", result.shown(R.id.txt_hickson))
    }

    @Test
    fun tbGauldEstimatesAGirlsHeight() {
        // Age 10 and ulna 22.5 match the male Gauld case below, so only the sex changes between
        // them.
        val result = calculate(TBGauld::class.java, TBGauldHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_umur, "10")
            type(R.id.edt_panjang_ulna, "22.5")
        }
        // 4.459*22.5 + 1.315*10 + 31.485 = 100.3275 + 13.15 + 31.485 = 144.9625
        assertEquals("144.97", result.shown(R.id.txt_gauld))
    }

    @Test
    fun tbGrayShowsTheBodyLengthRoundedUp() {
        val result = calculate(TBGray::class.java, TBGrayHasil::class.java) {
            type(R.id.edt_panjang_badan, "152.341")
        }
        // 152.341 becomes 152.35, not 152.34, so even a small third decimal pushes the result up a
        // hundredth.
        assertEquals("152.35", result.shown(R.id.txt_gray))
    }

    @Test
    fun tbCeredeaEstimatesAWomansHeight() {
        // The male case below uses the same age and knee height, and its expected value is exactly
        // 2.76 higher.
        val result = calculate(TBCeredea::class.java, TBCeredeaHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_umur, "73")
            type(R.id.edt_tinggi_lutut, "49.3")
        }
        // 60.76 + 2.16*49.3 - 0.06*73 = 60.76 + 106.488 - 4.38 = 162.868
        assertEquals("162.87", result.shown(R.id.txt_ceredea))
    }

    @Test
    fun tbFatmahEstimatesAWomansHeight() {
        // Arm span 152.5 is reused for the male Fatmah case with other coefficients.
        val result = calculate(TBFatmah::class.java, TBFatmahHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_rentang_lengan, "152.5")
        }
        // 28.312 + 0.784*152.5 = 28.312 + 119.56 = 147.872
        assertEquals("147.88", result.shown(R.id.txt_fatmah))
    }

    @Test
    fun tbMitchellDoublesTheSemiSpan() {
        val result = calculate(TBMitchell::class.java, TBMitchellHasil::class.java) {
            type(R.id.edt_semi_span, "78.45")
        }
        // 78.45 * 2 = 156.90, shown without its trailing zero.
        assertEquals("156.9", result.shown(R.id.txt_mitchell))
    }

    @Test
    fun tbRabitoGivesBothEstimatesForAWoman() {
        // Both estimates take sex as a number, 2 here; the male case below uses 1, so each result
        // rises by one sex coefficient.
        val result = calculate(TBRabito::class.java, TBRabitoHasil::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_umur, "70")
            type(R.id.edt_semi_span, "80.5")
            type(R.id.edt_panjang_lengan, "31")
        }
        // sex 2: 63.525 - 3.327*2 - 0.06904*70 + 1.293*80.5 = 63.525 - 6.654 - 4.8328 + 104.0865 = 156.1247
        assertEquals("156.13", result.shown(R.id.txt_rabito1))
        // 58.694 - 2.974*2 - 0.0736*70 + 0.4958*31 + 1.132*80.5 = 58.694 - 5.948 - 5.152 + 15.3698 + 91.126 = 154.0898
        assertEquals("154.09", result.shown(R.id.txt_rabito2))
    }

    @Test
    fun tbWhoEstimatesHeightFromArmSpan() {
        // No sex is chosen; 119.055 rounds upward to 119.06.
        val result = calculate(TBWho::class.java, TBWhoHasil::class.java) {
            type(R.id.edt_rentang_lengan, "162.5")
        }
        // 0.73*162.5 + 0.43 = 118.625 + 0.43 = 119.055
        assertEquals("119.06", result.shown(R.id.txt_who))
    }

    /**
     * Repeats the sex-based inputs from the tests above with the female container left untapped,
     * so each expectation can be compared with its female counterpart.
     */
    @Test
    fun menGetTheMaleHeightFormulasAndBapensOver65Column() {
        val cumlea = calculate(TBCumlea::class.java, TBCumleaHasil::class.java) {
            type(R.id.edt_umur, "70")
            type(R.id.edt_tinggi_lutut, "48.3")
        }
        // 64.19 - 0.04*70 + 2.02*48.3 = 64.19 - 2.8 + 97.566 = 158.956
        assertEquals("158.96", cumlea.shown(R.id.txt_chumlea))

        // Same ulna band as the female case, but age 70 moves the lookup into the 65-and-over
        // column.
        val bapen = calculate(TBBapen::class.java, TBBapenHasil::class.java) {
            type(R.id.edt_umur, "70")
            type(R.id.edt_panjang_ulna, "25.3")
        }
        // men's table, ulna band 25.0-25.5, 65 and over: 1.67 m
        assertEquals("1.67", bapen.shown(R.id.txt_bapen))

        val hickson = calculate(TBHickson::class.java, TBHicksonHasil::class.java) {
            type(R.id.edt_rentang_demi, "81.37")
        }
        // 1.35*81.37 + 60.1 = 109.8495 + 60.1 = 169.9495
        assertEquals("169.95", hickson.shown(R.id.txt_hickson))

        val gauld = calculate(TBGauld::class.java, TBGauldHasil::class.java) {
            type(R.id.edt_umur, "10")
            type(R.id.edt_panjang_ulna, "22.5")
        }
        // 4.605*22.5 + 1.308*10 + 28.003 = 103.6125 + 13.08 + 28.003 = 144.6955
        assertEquals("144.7", gauld.shown(R.id.txt_gauld))

        val ceredea = calculate(TBCeredea::class.java, TBCeredeaHasil::class.java) {
            type(R.id.edt_umur, "73")
            type(R.id.edt_tinggi_lutut, "49.3")
        }
        // 60.76 + 2.16*49.3 - 0.06*73 + 2.76 = 60.76 + 106.488 - 4.38 + 2.76 = 165.628
        assertEquals("165.63", ceredea.shown(R.id.txt_ceredea))

        val fatmah = calculate(TBFatmah::class.java, TBFatmahHasil::class.java) {
            type(R.id.edt_rentang_lengan, "152.5")
        }
        // 23.247 + 0.826*152.5 = 23.247 + 125.965 = 149.212
        assertEquals("149.22", fatmah.shown(R.id.txt_fatmah))

        // Same age, semi-span and arm length as the female Rabito test, now with sex 1.
        val rabito = calculate(TBRabito::class.java, TBRabitoHasil::class.java) {
            type(R.id.edt_umur, "70")
            type(R.id.edt_semi_span, "80.5")
            type(R.id.edt_panjang_lengan, "31")
        }
        // sex 1: 63.525 - 3.327 - 4.8328 + 104.0865 = 159.4517 and 58.694 - 2.974 - 5.152 + 15.3698 + 91.126 = 157.0638
        assertEquals("159.46", rabito.shown(R.id.txt_rabito1))
        // The second estimate also uses sex 1, so it is 2.974 higher than the female 154.0898.
        assertEquals("157.07", rabito.shown(R.id.txt_rabito2))
    }
}
