/*
 * Checks the first BMI flow. BBIdealLaunch takes weight, height and an amputation class, and
 * Hitung opens BBIdealLaunchResult. That screen shows the BMI, its WHO, Asia and Kemenkes classes,
 * and the highest, ideal and lowest weights for the height. The intent that calculate returns is
 * passed to start, so the result screen is built from exactly what the input screen sent. An empty
 * field must show "Harap lengkapi" on that field and open nothing.
 */
package lanralio.dietducated

import android.content.Intent
import android.widget.EditText
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunch
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunchResult
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.tracking.InputTargetBB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class FirstBmiTest : AppTestBase() {
    @Test
    fun firstBmiShowsClassesAndLeadsToTargetOrMain() {
        prefs.login_state_imt = "0"
        val launch = start(BBIdealLaunch::class.java).get()
        launch.pick(R.id.sg_imt_spinner_cacat, 6) // Amputasi seluruh lengan: 5 %
        val result = calculate(launch, "57", "160")!!
        // The input screen finishes itself once the result screen opens.
        assertTrue(launch.isFinishing)

        val screen = start(BBIdealLaunchResult::class.java, result).get()
        // 57 kg / (1 - 0.05) = 60 kg; 60 / 1.6² = 23.4375, shown rounded up as 23.44
        assertEquals("23.44", screen.shown(R.id.txt_imt))
        assertEquals("Normal", screen.shown(R.id.txt_standart_who))
        assertEquals("Gemuk (Overweight)", screen.shown(R.id.txt_standart_asia))
        assertEquals("Normal", screen.shown(R.id.txt_standart_kemenkes))
        // BMI 25, 21.75 and 18.5 at 1.6 m: 64, 55.68 and 47.36 kg
        assertEquals("64", screen.shown(R.id.txt_bb_tertinggi))
        assertEquals("55.68", screen.shown(R.id.txt_bb_ideal))
        assertEquals("47.36", screen.shown(R.id.txt_bb_terendah))

        screen.tap(R.id.ctn_target)
        assertEquals(InputTargetBB::class.java.name, nextStarted(screen)!!.component!!.className)

        val again = start(BBIdealLaunch::class.java).get()
        // On a fresh input screen, txt_next skips the calculation and goes straight to Main.
        again.tap(R.id.txt_next)
        assertEquals(Main::class.java.name, nextStarted(again)!!.component!!.className)
    }

    @Test
    fun emptyWeightOrHeightShowsTheFieldError() {
        val launch = start(BBIdealLaunch::class.java).get()
        // A null here means no activity was started, so the field error is the only response.
        assertNull(calculate(launch, "", "160"))
        assertEquals("Harap lengkapi", launch.findViewById<EditText>(R.id.sg_imt_berat_badan).error)

        assertNull(calculate(launch, "57", ""))
        assertEquals("Harap lengkapi", launch.findViewById<EditText>(R.id.sg_imt_tinggi_badan).error)
    }

    @Test
    fun bmiClasses() {
        // With a height of 200 cm, each row's BMI is its weight divided by 4. For example, 80 kg
        // gives 20.
        bmiClassRows.forEach { (weight, who, asia, kemenkes) ->
            val result = bmiFor(weight, "200")
            assertEquals("WHO, $weight kg", who, result.shown(R.id.txt_standart_who))
            assertEquals("Asia, $weight kg", asia, result.shown(R.id.txt_standart_asia))
            assertEquals("Kemenkes, $weight kg", kemenkes, result.shown(R.id.txt_standart_kemenkes))
        }
    }

    /** Types weight and height, taps Hitung and returns the result screen's intent, if one opened. */
    private fun calculate(launch: BBIdealLaunch, bb: String, tb: String): Intent? {
        launch.type(R.id.sg_imt_berat_badan, bb)
        launch.type(R.id.sg_imt_tinggi_badan, tb)
        launch.tap(R.id.sg_imt_btn_hitung)
        // Returns null when nothing was started. When something was started, it must be the result
        // screen.
        return nextStarted(launch)?.also {
            assertEquals(BBIdealLaunchResult::class.java.name, it.component!!.className)
        }
    }

    /** The result screen for this weight and height, without amputation. */
    private fun bmiFor(bb: String, tb: String): BBIdealLaunchResult =
        start(BBIdealLaunchResult::class.java, calculate(start(BBIdealLaunch::class.java).get(), bb, tb)).get()
}
