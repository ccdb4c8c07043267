package lanralio.dietducated

import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegar
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegarResult
import org.junit.Assert.assertEquals
import org.junit.Test

/** Holliday-Segar daily water (premium, so the input screen is started directly). */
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
