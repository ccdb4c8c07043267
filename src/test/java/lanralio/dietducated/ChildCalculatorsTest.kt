/*
 * Checks the child calculators: Aspen energy, Nelson weight and energy, and Schofield basal
 * energy. Each private helper starts the input screen, optionally taps the girl or years
 * container, types the fields and taps calculate. It then starts the result screen from the intent
 * the input screen produced and returns it, so each test only reads text views and compares them
 * with a hand-worked formula. One Aspen test skips the input screen and builds the result intent
 * by hand, setting the age group and activity factor directly as extras.
 */
package lanralio.dietducated

import android.content.Intent
import lanralio.dietducated.views.calculators.anak.Aspen
import lanralio.dietducated.views.calculators.anak.AspenResult
import lanralio.dietducated.views.calculators.anak.Nelson
import lanralio.dietducated.views.calculators.anak.NelsonResult
import lanralio.dietducated.views.calculators.anak.Schofield
import lanralio.dietducated.views.calculators.anak.SchofieldResult
import org.junit.Assert.assertEquals
import org.junit.Test

class ChildCalculatorsTest : AppTestBase() {
    /**
     * Leaving girl false keeps the screen's default sex; height defaults to an empty field, as the
     * age-band test below uses.
     */
    private fun aspen(months: String, weight: String, height: String = "", girl: Boolean = false): AspenResult {
        val input = start(Aspen::class.java).get()
        if (girl) input.tap(R.id.ctn_perempuan)
        input.type(R.id.edt_umur, months)
        input.type(R.id.edt_bb, weight)
        input.type(R.id.edt_tb, height)
        input.tap(R.id.btn_hitung)
        return start(AspenResult::class.java, nextStarted(input)).get()
    }

    /**
     * years = true taps the container that makes the age count in years; otherwise the age is read
     * as months, as the 12-month case below relies on.
     */
    private fun nelson(age: String, years: Boolean): NelsonResult {
        val input = start(Nelson::class.java).get()
        if (years) input.tap(R.id.ctn_up1)
        input.type(R.id.edt_umur, age)
        input.tap(R.id.btn_hitung)
        return start(NelsonResult::class.java, nextStarted(input)).get()
    }

    /**
     * An empty height leaves the field blank, which is how the tests reach the weight-only
     * formulas.
     */
    private fun schofield(girl: Boolean, age: String, weight: String, height: String): SchofieldResult {
        val input = start(Schofield::class.java).get()
        if (girl) input.tap(R.id.ctn_perempuan)
        input.type(R.id.edt_umur, age)
        input.type(R.id.edt_berat_badan, weight)
        input.type(R.id.edt_tinggi_badan, height)
        input.tap(R.id.btn_hitung)
        return start(SchofieldResult::class.java, nextStarted(input)).get()
    }

    @Test
    fun aspenGivesTheEnergyOfAnInfant() {
        // 7-12 months: 89 * 8 - 100 + 22 = 634
        assertEquals("634", aspen(months = "10", weight = "8", height = "70", girl = true).shown(R.id.txt_eer))
    }

    /**
     * 12 and 13 months sit on either side of a band edge, so moving that edge by a month would
     * turn 812 into 810 or back.
     */
    @Test
    fun aspenAgeBands() {
        // 10 kg: 89 * 10 - 100 = 790, plus 56 (4-6 months), 22 (7-12 months) or 20 (13-36 months)
        mapOf("4" to "846", "7" to "812", "12" to "812", "13" to "810").forEach { (months, eer) ->
            assertEquals("$months months", eer, aspen(months, "10").shown(R.id.txt_eer))
        }
    }

    @Test
    fun aspenFromThreeYearsAppliesTheActivityFactorToWeightAndHeight() {
        // The extras use the keys the result screen reads: sex L, weight, height, age 5 and age
        // group Tahun, with activity factor 1.375. The 1.375 has no field on the input screen this
        // file drives.
        val intent = Intent(app, AspenResult::class.java).putExtra("jkel", "L").putExtra("bb", 20.0)
            .putExtra("tb", 1.1).putExtra("umur", 5.0).putExtra("kelompokUsia", "Tahun").putExtra("aktifitas", 1.375)
        // boy 3-8 years: 88.5 - 61.9 * 5 + 1.375 * (26.7 * 20 + 903 * 1.1) + 20 = 88.5 - 309.5 + 2100.0375 + 20
        // = 1899.0375, rounded up to two decimals
        assertEquals("1899.04", start(AspenResult::class.java, intent).get().shown(R.id.txt_eer))
    }

    /**
     * 2267.8425 becomes 2267.85 rather than 2267.84, so the energy is rounded upward, not to the
     * nearest hundredth.
     */
    @Test
    fun nelsonGivesWeightAndEnergyOfASchoolChild() {
        val result = nelson("8", years = true)
        // 7-12 years: (8 * 7 - 5) / 2 = 25.5 kg
        assertEquals("25.5", result.shown(R.id.txt_bbi))
        // 25.5 * 50 = 1275; * 1.1 * 1.12 * 1.25 * 1.05 * 1.1 = 2267.8425, rounded up to two decimals
        assertEquals("2267.85", result.shown(R.id.txt_energi))
    }

    @Test
    fun nelsonWeightFormulaByAge() {
        // months: (12 + 9) / 2 = 10.5; under 6 years: 5 * 2 + 8 = 18 (8 years is in the test above)
        assertEquals("10.5", nelson("12", years = false).shown(R.id.txt_bbi))
        // 5 years lies inside the 1-6 year band, and the next check sits on its upper edge.
        assertEquals("18", nelson("5", years = true).shown(R.id.txt_bbi))
        // 6 years is still in the 1-6 year formula: 6 * 2 + 8 = 20
        assertEquals("20", nelson("6", years = true).shown(R.id.txt_bbi))
    }

    /**
     * Age 6 with no height selects the girl 3-10 year band in its weight-only form.
     */
    @Test
    fun schofieldGivesTheBasalEnergyOfAGirlFromWeight() {
        // girl 3-10 years, weight only: 20.3 * 20 + 486 = 892
        assertEquals("892", schofield(girl = true, age = "6", weight = "20", height = "").shown(R.id.txt_bmr))
    }

    /**
     * Rows mix sexes, ages on band edges and empty or filled heights; the assertion message names
     * sex, age and height so a failing row can be found.
     */
    @Test
    fun schofieldAgeBands() {
        // W in kg, H in m, with the constants of SchofieldResult. Rows: sex, age, weight, height, BMR.
        listOf(
            listOf("L", "2", "12", "", "684"),          // boy < 3, weight only: 59.5 * 12 - 30
            listOf("P", "3", "15", "1", "787.55"),      // girl 3-10: 16.97 * 15 + 161.8 * 1 + 371.2
            listOf("L", "10", "32", "1.4", "1227.58"),  // boy 10-18: 16.25 * 32 + 137.2 * 1.4 + 515.5
            listOf("P", "12", "50", "1.6", "1362.25"),  // girl 10-17: 8.365 * 50 + 465 * 1.6 + 200
            listOf("L", "15", "60", "", "1720"),        // boy 10-18, weight only: 17.7 * 60 + 658
        ).forEach { (sex, age, weight, height, bmr) ->
            assertEquals("$sex age=$age height=$height", bmr, schofield(sex == "P", age, weight, height).shown(R.id.txt_bmr))
        }
    }
}
