/*
 * Runs the adult energy calculators and the Broca weight calculator for a woman. Each input screen
 * is filled and its calculate button tapped. The result screen is then started from the intent the
 * input produced, and its texts are compared with hand-worked values. The Harris-Benedict and
 * Mifflin checks also pick stress and activity factors through spinners, whose positions map to
 * the factors noted beside each pick.
 */
package lanralio.dietducated

import lanralio.dietducated.views.calculators.energi.BrocaCalculator
import lanralio.dietducated.views.calculators.energi.BrocaCalculatorResult
import lanralio.dietducated.views.calculators.energi.HeDewasa
import lanralio.dietducated.views.calculators.energi.HeDewasaHasil
import lanralio.dietducated.views.calculators.energi.MifflinCalculator
import lanralio.dietducated.views.calculators.energi.MifflinCalculatorResult
import org.junit.Assert.assertEquals
import org.junit.Test

class EnergyCalculatorsTest : AppTestBase() {
    @Test
    fun heDewasaGivesTheHarrisBenedictEnergyOfAWoman() {
        val input = start(HeDewasa::class.java).get()
        input.tap(R.id.ctn_perempuan)
        input.type(R.id.edt_bb, "55")
        input.type(R.id.edt_tb, "160")
        input.type(R.id.edt_umur, "40")
        // pick runs the looper after setSelection, so the choice is recorded before calculating.
        input.pick(R.id.spinner_stress, 2)    // Peritonitis (1,25)
        input.pick(R.id.spinner_aktifitas, 2) // Berat: 1.375
        input.tap(R.id.btn_hitung)
        // 2218.906 becomes 2219.0, not 2218.9, because rounding goes upward; a zero decimal is
        // then dropped, so 1291.0 and 2219.0 show as 1291 and 2219.
        val result = start(HeDewasaHasil::class.java, nextStarted(input)).get()
        // 655 + 9.6*55 + 1.85*160 - 4.7*40 = 655 + 528 + 296 - 188 = 1291
        assertEquals("1291", result.shown(R.id.txt_beb))
        // 1291 * 1.375 * 1.25 = 2218.906..., rounded up to one decimal
        assertEquals("2219", result.shown(R.id.txt_total_keb_kalori))
    }

    @Test
    fun mifflinGivesTheMifflinStJeorEnergyOfAWoman() {
        val input = start(MifflinCalculator::class.java).get()
        // The Mifflin screen uses its own ids with a _mifflin suffix, including its calculate
        // button.
        input.tap(R.id.ctn_perempuan_mifflin)
        input.type(R.id.edt_bb_mifflin, "60")
        input.type(R.id.edt_tb_mifflin, "165")
        input.type(R.id.edt_umur_mifflin, "25")
        input.pick(R.id.spinner_stres_mifflin, 1)    // Operasi elektif (1,1)
        input.pick(R.id.spinner_aktifitas_mifflin, 3) // Olahraga sedang (1,55)
        input.tap(R.id.btn_hitung_mifflin)
        // The total starts from the unrounded 1345.25. That gives 2293.651, rounded up to 2293.7;
        // starting from the shown 1345.3 would give 2293.74 and so 2293.8.
        val result = start(MifflinCalculatorResult::class.java, nextStarted(input)).get()
        // 10*60 + 6.25*165 - 5*25 - 161 = 600 + 1031.25 - 125 - 161 = 1345.25, rounded up to one decimal
        assertEquals("1345.3", result.shown(R.id.txt_beb))
        // 1345.25 * 1.55 * 1.1 = 2293.651...
        assertEquals("2293.7", result.shown(R.id.txt_total_keb_kalori))
    }

    @Test
    fun brocaGivesTheNormalAndIdealWeightOfAWoman() {
        val input = start(BrocaCalculator::class.java).get()
        input.tap(R.id.ctn_perempuan)
        input.type(R.id.edt_tb, "160")
        input.tap(R.id.btn_hitung)
        val result = start(BrocaCalculatorResult::class.java, nextStarted(input)).get()
        // normal: 160 - 100 = 60; ideal for a woman (Broca): 60 - 15% of 60 = 51
        assertEquals("60", result.shown(R.id.txt_bb_normal))
        // Both weights are whole numbers, so they show without a decimal part.
        assertEquals("51", result.shown(R.id.txt_bb_ideal))
    }
}
