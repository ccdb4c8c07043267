/*
 * Drives the nutrition status calculators through their input screens and reads the figures on
 * their result screens. Each helper types into the form, taps the calculate button, then starts
 * the result activity from the intent the form fired. The result therefore reads the same extras a
 * real launch would. Results are compared as shown text, so rounding and class labels are part of
 * what is checked. The BMI form has a disability spinner that scales the weight, and the waist-hip
 * form picks a sex before the two girths.
 */
package lanralio.dietducated

import android.widget.Spinner
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdeal
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdealResult
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziIMT
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziIMTHasil
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziRasioLP
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziRasioLPHasil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StatusGiziCalculatorsTest : AppTestBase() {
    /**
     * cacat is the position in the disability spinner; 0 is the default.
     */
    private fun bmi(weight: String, height: String, cacat: Int = 0): StatusGiziIMTHasil {
        val input = start(StatusGiziIMT::class.java).get()
        input.type(R.id.sg_imt_berat_badan, weight)
        input.type(R.id.sg_imt_tinggi_badan, height)
        // Idling after the selection lets its listener run before the button is tapped.
        input.findViewById<Spinner>(R.id.sg_imt_spinner_cacat).setSelection(cacat)
        idle()
        input.tap(R.id.sg_imt_btn_hitung)
        return start(StatusGiziIMTHasil::class.java, nextStarted(input)).get()
    }

    private fun waistHip(woman: Boolean, hip: String, waist: String): StatusGiziRasioLPHasil {
        val input = start(StatusGiziRasioLP::class.java).get()
        // ctn2 selects a woman; without the tap the form computes for a man.
        if (woman) input.tap(R.id.ctn2)
        input.type(R.id.edt_lingkar_pinggul, hip)
        input.type(R.id.edt_lingkar_pinggang, waist)
        input.tap(R.id.btn_hitung)
        return start(StatusGiziRasioLPHasil::class.java, nextStarted(input)).get()
    }

    @Test
    fun bmiWithAnAmputationScalesTheWeightAndClassifies() {
        val result = bmi("45", "150", cacat = 11) // Amputasi seluruh tungkai: 16 %
        // 45 / (1 - 0.16) = 53.571...; / 1.5^2 = 23.809..., rounded up to two decimals
        assertEquals("23.81", result.shown(R.id.txt_imt))
        assertEquals("Gemuk (Overweight)", result.shown(R.id.txt_standart_asia))
        assertEquals("Normal", result.shown(R.id.txt_standart_who))
        assertEquals("Normal", result.shown(R.id.txt_standart_kemenkes))
    }

    @Test
    fun bmiClasses() {
        // Each row gives a weight with the expected WHO, Asia and Kemenkes labels; at 200 cm the
        // BMI is weight / 2.0^2, so 100 kg gives 25.
        bmiClassRows.forEach { (weight, who, asia, kemenkes) ->
            val result = bmi(weight, "200")
            // Each message names the standard and the weight, so a failing row can be told apart.
            assertEquals("Asia, $weight kg", asia, result.shown(R.id.txt_standart_asia))
            assertEquals("WHO, $weight kg", who, result.shown(R.id.txt_standart_who))
            assertEquals("Kemenkes, $weight kg", kemenkes, result.shown(R.id.txt_standart_kemenkes))
        }
    }

    @Test
    fun idealWeightRangeFollowsTheHeight() {
        prefs.login_state_imt = "0" // before the first BMI is saved, the form closes once the result opens
        val input = start(BeratBadanIdeal::class.java).get()
        input.type(R.id.edt_berat_badan, "70")
        input.type(R.id.edt_tinggi_badan, "165")
        input.tap(R.id.btn_hitung)
        assertTrue(input.isFinishing)
        val result = start(BeratBadanIdealResult::class.java, nextStarted(input)).get()
        // 1.65^2 = 2.7225; times BMI 25, 21.75 and 18.5, rounded up to two decimals
        assertEquals("68.07", result.shown(R.id.txt_bb_tertinggi))  // 68.0625
        assertEquals("59.22", result.shown(R.id.txt_bb_ideal))      // 59.214375
        assertEquals("50.37", result.shown(R.id.txt_bb_terendah))   // 50.36625
    }

    @Test
    fun waistHipRatioOfAWoman() {
        val result = waistHip(woman = true, hip = "80", waist = "70")
        // 70 / 80 = 0.875, rounded up to two decimals; at or above 0.86 for a woman
        assertEquals("0.88", result.shown(R.id.txt_nilai_rasio))
        assertEquals("Berisiko", result.shown(R.id.txt_rasio))
        assertEquals("Rasio Pinggal-Pinggul : Meningkat Drastis.", result.shown(R.id.txt_risiko))
    }

    /**
     * For a man, 0.85 is Bagus, 0.90 Rata-Rata and 0.95 Berisiko; for a woman the same labels fall
     * at 0.75, 0.80 and 0.86.
     */
    @Test
    fun waistHipRatioClassBoundaries() {
        // Hip 100 cm, so the ratio is waist / 100.
        listOf(
            Triple(false, "85", "Bagus"), Triple(false, "90", "Rata-Rata"), Triple(false, "95", "Berisiko"),
            Triple(true, "75", "Bagus"), Triple(true, "80", "Rata-Rata"), Triple(true, "86", "Berisiko"),
        ).forEach { (woman, waist, label) ->
            assertEquals("woman=$woman waist=$waist", label, waistHip(woman, "100", waist).shown(R.id.txt_rasio))
        }
    }
}
