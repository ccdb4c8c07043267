/*
 * Checks the two elderly energy calculators. HarrisBenedict takes sex, weight, height, age, a
 * stress factor and an activity factor, and shows BMR, TEE and macronutrient ranges.
 * SchofieldLansia takes only sex and weight. calculate fills the input screen through the lambda
 * and returns the result screen that opened. The expected strings show the rounding: values are
 * rounded up, to one decimal for Harris-Benedict and two for Schofield, and trailing zeros are
 * dropped.
 */
package lanralio.dietducated

import lanralio.dietducated.views.calculators.lansia.HarrisBenedict
import lanralio.dietducated.views.calculators.lansia.HarrisBenedictResult
import lanralio.dietducated.views.calculators.lansia.SchofieldLansia
import lanralio.dietducated.views.calculators.lansia.SchofieldLansiaResult
import org.junit.Assert.assertEquals
import org.junit.Test

/** Energy needs of the elderly (premium, so the input screens are started directly). */
class LansiaTest : AppTestBase() {

    @Test
    fun harrisBenedictGivesAnElderlyWomansNeeds() {
        val result = calculate(HarrisBenedict::class.java, HarrisBenedictResult::class.java) {
            // Female is picked by tapping ctn_perempuan. menGetTheMaleFormulas taps nothing, so
            // male is the screen's default.
            tap(R.id.ctn_perempuan)
            type(R.id.edt_berat_badan, "55")
            type(R.id.edt_tinggi_badan, "152.5")
            type(R.id.edt_umur, "68")
            pick(R.id.spinner_stres, 2)      // Peritonitis (1,25)
            pick(R.id.spinner_aktifitas, 2)  // position 2 -> 1.375
        }
        // BMR = 655 + 9.6*55 + 1.85*152.5 - 4.7*68 = 655 + 528 + 282.125 - 319.6 = 1145.525 (one decimal, rounded up)
        assertEquals("1145.6", result.shown(R.id.txt_bmr))
        // TEE = 1145.525 * 1.375 * 1.25 = 1968.871
        assertEquals("1968.9", result.shown(R.id.txt_tee))
        // protein 15-25% of TEE at 4 kcal/g: 73.83 - 123.05; carbohydrate 60-65% at 4: 295.33 - 319.94;
        // fat 10-15% at 9 kcal/g: 21.88 - 32.81
        assertEquals("73.9 - 123.1", result.shown(R.id.txt_total_keb_protein))
        // 319.94 rounds up to 320.0, which is shown without its trailing zero.
        assertEquals("295.4 - 320", result.shown(R.id.txt_total_keb_karbohidrat))
        assertEquals("21.9 - 32.9", result.shown(R.id.txt_total_keb_lemak))
    }

    @Test
    fun schofieldGivesAnElderlyWomansNeeds() {
        val result = calculate(SchofieldLansia::class.java, SchofieldLansiaResult::class.java) {
            tap(R.id.ctn_perempuan)
            type(R.id.edt_berat_badan, "52.375")
        }
        // TEE = 9*52.375 + 656 = 471.375 + 656 = 1127.375
        assertEquals("1127.38", result.shown(R.id.txt_tee))
        // protein 15-25% of TEE: 169.10625 - 281.84375 kcal, /4 = 42.277 - 70.461 g
        assertEquals("169.11 - 281.85", result.shown(R.id.txt_total_keb_protein))
        // The gram lines start with "( " in the displayed text, so the assertions must match that
        // prefix.
        assertEquals("( 42.28 - 70.47", result.shown(R.id.txt_total_keb_protein_gram))
        // fat 10-15%: 112.7375 - 169.10625 kcal, /9 = 12.526 - 18.790 g
        assertEquals("( 12.53 - 18.79", result.shown(R.id.txt_total_keb_lemak_gram))
        // carbohydrate 60-65%: 676.425 - 732.79375 kcal, /4 = 169.106 - 183.198 g
        assertEquals("( 169.11 - 183.2", result.shown(R.id.txt_total_keb_karbo_gram))
    }

    @Test
    fun menGetTheMaleFormulas() {
        val harris = calculate(HarrisBenedict::class.java, HarrisBenedictResult::class.java) {
            type(R.id.edt_berat_badan, "55.5")
            type(R.id.edt_tinggi_badan, "152.5")
            // No stress or activity factor is picked here, because only the BMR is checked for
            // Harris-Benedict.
            type(R.id.edt_umur, "68")
        }
        // 66 + 13.7*55.5 + 5*152.5 - 6.8*68 = 66 + 760.35 + 762.5 - 462.4 = 1126.45
        assertEquals("1126.5", harris.shown(R.id.txt_bmr))

        val schofield = calculate(SchofieldLansia::class.java, SchofieldLansiaResult::class.java) {
            type(R.id.edt_berat_badan, "52.375")
        }
        // 11.7*52.375 + 585 = 612.7875 + 585 = 1197.7875
        assertEquals("1197.79", schofield.shown(R.id.txt_tee))
    }
}
