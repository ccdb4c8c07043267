package lanralio.dietducated

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegar
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegarResult
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 39: Holliday-Segar daily water (premium, so the input screen is started directly). */
class HollidaySegarTest : AppTestBase() {

    @Test
    fun hollidaySegarGivesTheWaterForA15KgChild() {
        val result = calculate(HollidaySegar::class.java, HollidaySegarResult::class.java) {
            type(R.id.edt_berat_badan, "15")
        }
        // 100 ml/kg for the first 10 kg, 50 ml/kg for the next 10: 1000 + 50*(15-10) = 1250 ml
        assertEquals("1250.0", result.shown(R.id.txt_holliday))
    }

    @Test
    fun theOtherWeightBandsUseTheirRates() {
        fun water(kg: String) = calculate(HollidaySegar::class.java, HollidaySegarResult::class.java) {
            type(R.id.edt_berat_badan, kg)
        }.shown(R.id.txt_holliday)
        assertEquals("800.0", water("8"))     // 100*8
        assertEquals("1600.0", water("25"))   // 1500 + 20*(25-20)
    }
}

private fun Activity.type(id: Int, value: String) = findViewById<EditText>(id).setText(value)
private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
private fun Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()

/** Fills [input] as a user would, taps its calculate button and opens the [result] screen it started. */
private fun <I : Activity, O : Activity> AppTestBase.calculate(
    input: Class<I>, result: Class<O>, button: Int = R.id.btn_hitung, fill: I.() -> Unit
): O {
    val screen = start(input).get()
    screen.fill()
    screen.tap(button)
    val started = nextStarted(screen)
    assertEquals(result.name, started?.component?.className)
    return start(result, started).get()
}
