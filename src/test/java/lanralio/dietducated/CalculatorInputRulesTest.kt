/*
 * Checks the calculator screens' input rules by filling EditTexts by resource id and tapping the
 * calculate button. refuses asserts that a named field carries the expected error text and that no
 * activity was started. started returns the class of the activity that was started, so a test can
 * see which result screen accepted an entry. A further test hands a result screen an interstitial
 * ad that counts its showings, to check when it is shown.
 */
package lanralio.dietducated

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.gms.ads.interstitial.InterstitialAd
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.calculators.anak.Aspen
import lanralio.dietducated.views.calculators.anak.Nelson
import lanralio.dietducated.views.calculators.anak.Schofield
import lanralio.dietducated.views.calculators.energi.BrocaCalculator
import lanralio.dietducated.views.calculators.energi.HeDewasa
import lanralio.dietducated.views.calculators.energi.MifflinCalculator
import lanralio.dietducated.views.calculators.estimasibb.BBBeralOrozco
import lanralio.dietducated.views.calculators.estimasibb.BBBuckley
import lanralio.dietducated.views.calculators.estimasibb.BBCumlea
import lanralio.dietducated.views.calculators.estimasibb.BBRabito
import lanralio.dietducated.views.calculators.estimasitb.TBBapen
import lanralio.dietducated.views.calculators.estimasitb.TBCeredea
import lanralio.dietducated.views.calculators.estimasitb.TBCumlea
import lanralio.dietducated.views.calculators.estimasitb.TBFatmah
import lanralio.dietducated.views.calculators.estimasitb.TBGauld
import lanralio.dietducated.views.calculators.estimasitb.TBGray
import lanralio.dietducated.views.calculators.estimasitb.TBHickson
import lanralio.dietducated.views.calculators.estimasitb.TBMitchell
import lanralio.dietducated.views.calculators.estimasitb.TBRabito
import lanralio.dietducated.views.calculators.estimasitb.TBWho
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Hamil
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.HamilResult
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Menyusui
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.MenyusuiResult
import lanralio.dietducated.views.calculators.lansia.HarrisBenedict
import lanralio.dietducated.views.calculators.lansia.HarrisBenedictResult
import lanralio.dietducated.views.calculators.statusgizi.BBIdealLaunch
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdeal
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziIMT
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziRasioLP
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegar
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegarResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The input checks of the calculators: nothing is calculated from a refused entry. */
class CalculatorInputRulesTest : AppTestBase() {
    /** Types [fields] into [screen], taps Hitung, and checks that [errorField] shows [message] and nothing starts. */
    private fun <T : Activity> refuses(screen: Class<T>, fields: Map<Int, String>, errorField: Int, message: String,
                                       button: Int = R.id.btn_hitung, before: (T) -> Unit = {}) {
        // Each call starts its own activity, so any error found comes only from this entry.
        val input = start(screen).get()
        // before runs ahead of typing so that a test can switch the screen's mode first, as the
        // Nelson case does by clicking ctn_up1.
        before(input)
        fields.forEach { (id, text) -> input.findViewById<EditText>(id).setText(text) }
        input.findViewById<View>(button).performClick()
        // The screen's simple name is the assertion message, so a failure names the calculator;
        // error is null on an unflagged field, which fails against the expected text.
        assertEquals(screen.simpleName, message, input.findViewById<EditText>(errorField).error?.toString())
        // nextStarted looks at both the application and this activity, so a result screen started
        // by either one fails the check.
        assertNull(screen.simpleName, nextStarted(input))
    }

    /**
     * Returns the class name of the activity that was started, or null, so a test can assert which
     * screen an accepted entry reaches.
     */
    private fun <T : Activity> started(screen: Class<T>, fields: Map<Int, String>): String? {
        val input = start(screen).get()
        fields.forEach { (id, text) -> input.findViewById<EditText>(id).setText(text) }
        input.findViewById<View>(R.id.btn_hitung).performClick()
        return nextStarted(input)?.component?.className
    }

    /**
     * Each case leaves one required field blank or unreadable and expects that field to be
     * flagged.
     */
    @Test
    fun anEmptyFieldIsFlaggedAndNothingStarts() {
        // harap_lengkapi is the message for an empty field and also for one that cannot be read as
        // a number, as the next test shows.
        val empty = app.getString(R.string.harap_lengkapi)
        refuses(HeDewasa::class.java, mapOf(R.id.edt_bb to "60"), R.id.edt_tb, empty)
        refuses(BeratBadanIdeal::class.java, mapOf(R.id.edt_tinggi_badan to "160"), R.id.edt_berat_badan, empty)
        // A lone dot is no number; Aspen flags it with the empty-field message, the same as for a
        // blank field.
        refuses(Aspen::class.java, mapOf(R.id.edt_umur to ".", R.id.edt_bb to "8"), R.id.edt_umur, empty)
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "5"), R.id.edt_berat_badan, empty)
        // With nothing typed at all, the test only requires edt_tinggi_lutut to be flagged.
        refuses(BBCumlea::class.java, emptyMap(), R.id.edt_tinggi_lutut, empty)
        refuses(TBBapen::class.java, mapOf(R.id.edt_umur to "40"), R.id.edt_panjang_ulna, empty)
        refuses(HarrisBenedict::class.java, mapOf(R.id.edt_berat_badan to "55", R.id.edt_tinggi_badan to "152"),
            R.id.edt_umur, empty)
        refuses(HollidaySegar::class.java, emptyMap(), R.id.edt_berat_badan, empty)
    }

    /**
     * Fills each given field with 30, a plain value, so the one field set to something else is the
     * only bad entry.
     */
    private fun nums(vararg ids: Int) = ids.associate { it to "30" }

    @Test
    fun aFieldThatIsNoNumberIsFlaggedAndNothingStarts() {
        val empty = app.getString(R.string.harap_lengkapi)
        val big = "99999999999" // more than an Int holds
        refuses(Nelson::class.java, mapOf(R.id.edt_umur to "."), R.id.edt_umur, empty)
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "5", R.id.edt_berat_badan to "20",
            R.id.edt_tinggi_badan to "."), R.id.edt_tinggi_badan, empty)
        refuses(HeDewasa::class.java, mapOf(R.id.edt_bb to "60", R.id.edt_tb to ".", R.id.edt_umur to "30"),
            R.id.edt_tb, empty)
        // Mifflin uses its own field ids and button, which are passed through the button
        // parameter.
        refuses(MifflinCalculator::class.java, nums(R.id.edt_tb_mifflin, R.id.edt_umur_mifflin) +
            (R.id.edt_bb_mifflin to "."), R.id.edt_bb_mifflin, empty, button = R.id.btn_hitung_mifflin)
        refuses(BrocaCalculator::class.java, mapOf(R.id.edt_tb to "."), R.id.edt_tb, empty)
        refuses(BBBuckley::class.java, mapOf(R.id.edt_lingkar_paha to "52", R.id.edt_lingkar_perut to "."),
            R.id.edt_lingkar_perut, empty)
        refuses(BBCumlea::class.java, nums(R.id.edt_lingkar_betis, R.id.edt_subskapular, R.id.edt_lingkar_lengan) +
            (R.id.edt_tinggi_lutut to "."), R.id.edt_tinggi_lutut, empty)
        refuses(BBBeralOrozco::class.java, nums(R.id.edt_lingkar_betis, R.id.edt_lingkar_lengan_atas,
            R.id.edt_tebal_lemak_triceps) + (R.id.edt_tinggi_lutut to "."), R.id.edt_tinggi_lutut, empty)
        // BBRabito's button has the id btnHitung, not btn_hitung.
        refuses(BBRabito::class.java, nums(R.id.edt_lingkar_perut, R.id.edt_lingkar_betis, R.id.edt_subskapular) +
            (R.id.edt_lingkar_lengan to "."), R.id.edt_lingkar_lengan, empty, button = R.id.btnHitung)
        refuses(HollidaySegar::class.java, mapOf(R.id.edt_berat_badan to "."), R.id.edt_berat_badan, empty)
        // Hamil, TBCumlea and TBGauld must all reject big in their age field with the same
        // empty-field message.
        refuses(Hamil::class.java, mapOf(R.id.edt_umur to big), R.id.edt_umur, empty)
        refuses(TBCeredea::class.java, mapOf(R.id.edt_umur to "70", R.id.edt_tinggi_lutut to "."),
            R.id.edt_tinggi_lutut, empty)
        refuses(TBHickson::class.java, mapOf(R.id.edt_rentang_demi to "."), R.id.edt_rentang_demi, empty)
        refuses(TBCumlea::class.java, mapOf(R.id.edt_umur to big, R.id.edt_tinggi_lutut to "50"), R.id.edt_umur, empty)
        refuses(TBMitchell::class.java, mapOf(R.id.edt_semi_span to "."), R.id.edt_semi_span, empty)
        refuses(TBFatmah::class.java, mapOf(R.id.edt_rentang_lengan to "."), R.id.edt_rentang_lengan, empty)
        refuses(TBRabito::class.java, nums(R.id.edt_umur, R.id.edt_panjang_lengan) + (R.id.edt_semi_span to "."),
            R.id.edt_semi_span, empty)
        refuses(TBBapen::class.java, mapOf(R.id.edt_umur to "40", R.id.edt_panjang_ulna to "."),
            R.id.edt_panjang_ulna, empty)
        refuses(TBGauld::class.java, mapOf(R.id.edt_umur to big, R.id.edt_panjang_ulna to "25"), R.id.edt_umur, empty)
        refuses(TBGray::class.java, mapOf(R.id.edt_panjang_badan to "."), R.id.edt_panjang_badan, empty)
        refuses(TBWho::class.java, mapOf(R.id.edt_rentang_lengan to "."), R.id.edt_rentang_lengan, empty)
        refuses(BeratBadanIdeal::class.java, mapOf(R.id.edt_berat_badan to ".", R.id.edt_tinggi_badan to "160"),
            R.id.edt_berat_badan, empty)
        // StatusGiziIMT and BBIdealLaunch are both driven through the same sg_imt ids and button,
        // so one map serves both.
        val bmi = mapOf(R.id.sg_imt_berat_badan to ".", R.id.sg_imt_tinggi_badan to "160")
        refuses(StatusGiziIMT::class.java, bmi, R.id.sg_imt_berat_badan, empty, button = R.id.sg_imt_btn_hitung)
        refuses(BBIdealLaunch::class.java, bmi, R.id.sg_imt_berat_badan, empty, button = R.id.sg_imt_btn_hitung)
        refuses(StatusGiziRasioLP::class.java, mapOf(R.id.edt_lingkar_pinggul to ".",
            R.id.edt_lingkar_pinggang to "70"), R.id.edt_lingkar_pinggul, empty)
        // an unreadable weight is taken like a blank one: the needs are shown without the BMR
        assertEquals(MenyusuiResult::class.java.name, started(Menyusui::class.java,
            mapOf(R.id.edt_umur to "30", R.id.edt_berat_badan to ".", R.id.edt_tinggi_badan to "160")))
    }

    /** Hands [screen] an ad that counts its showings; returns the count after a rotation and after leaving. */
    private fun <T : Activity> adShowings(screen: Class<T>): List<Int> {
        // Counts how often the screen calls show on the ad it was handed.
        var shown = 0
        val ad = object : InterstitialAd() { override fun show(activity: Activity) { shown++ } }
        val controller = start(screen, Intent(app, screen).putExtra("jkel", "L"))
        idle() // the stand-in's "no ad" comes first
        (controller.get() as BaseInterface.Ads).loadIntAd(ad)
        // recreate rebuilds the activity as a rotation does, so the ad is handed to the new
        // instance again.
        controller.recreate()
        idle()
        (controller.get() as BaseInterface.Ads).loadIntAd(ad)
        // Read before finishing: the rotation is expected to cause no showing.
        val afterRotation = shown
        controller.get().finish()
        // Finishing and tearing down the screen is where the single showing is expected.
        controller.pause().stop().destroy()
        return listOf(afterRotation, shown)
    }

    @Test
    fun aResultScreenShowsItsAdOnceWhenLeftAndNotOnARotation() {
        assertEquals(listOf(0, 1), adShowings(HollidaySegarResult::class.java))
    }

    @Test
    fun anAgeOutOfRangeIsFlaggedAndNothingStarts() {
        // 36.5 months is just past Aspen's 36-month limit; the range message rather than the empty
        // one shows that the decimal age was read.
        refuses(Aspen::class.java, mapOf(R.id.edt_umur to "36.5", R.id.edt_bb to "12"), R.id.edt_umur,
            app.getString(R.string.age_maximum_36_month))
        refuses(Nelson::class.java, mapOf(R.id.edt_umur to "2.5"), R.id.edt_umur,
            app.getString(R.string.age_between_3_12_month))
        // Clicking ctn_up1 switches Nelson to its year range, so 12.5 meets the 1-to-12-year
        // message instead of the 3-to-12-month one.
        refuses(Nelson::class.java, mapOf(R.id.edt_umur to "12.5"), R.id.edt_umur,
            app.getString(R.string.age_between_1_12_year)) { it.findViewById<View>(R.id.ctn_up1).performClick() }
        // Schofield's age cap depends on whether a height is entered: with a height the message is
        // the 17-year maximum, and without one it is the 18-year maximum.
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "17.5", R.id.edt_berat_badan to "50",
            R.id.edt_tinggi_badan to "1.6"), R.id.edt_umur, app.getString(R.string.age_maximum_17_year))
        refuses(Schofield::class.java, mapOf(R.id.edt_umur to "18.5", R.id.edt_berat_badan to "50"), R.id.edt_umur,
            app.getString(R.string.age_maximum_18_year))
        val min = app.getString(R.string.usia_hamil_min)
        val max = app.getString(R.string.usia_hamil_maks)
        // Hamil and Menyusui share the same minimum and maximum age messages, checked here with 12
        // and 65.
        refuses(Hamil::class.java, mapOf(R.id.edt_umur to "12"), R.id.edt_umur, min)
        refuses(Hamil::class.java, mapOf(R.id.edt_umur to "65"), R.id.edt_umur, max)
        refuses(Menyusui::class.java, mapOf(R.id.edt_umur to "12"), R.id.edt_umur, min)
        refuses(Menyusui::class.java, mapOf(R.id.edt_umur to "65"), R.id.edt_umur, max)
        val elderly = mapOf(R.id.edt_berat_badan to "55", R.id.edt_tinggi_badan to "152")
        // 59 is one year below the 60-year minimum of the elderly Harris-Benedict screen.
        refuses(HarrisBenedict::class.java, elderly + (R.id.edt_umur to "59"), R.id.edt_umur,
            app.getString(R.string.age_minimum_60_year))

        // the limits themselves are accepted
        assertEquals(HamilResult::class.java.name, started(Hamil::class.java, mapOf(R.id.edt_umur to "13")))
        // With 12 and 65 refused above, the acceptance of 13 for Hamil and 64 for Menyusui pins
        // the age limits at 13 and 64.
        assertEquals(MenyusuiResult::class.java.name, started(Menyusui::class.java, mapOf(R.id.edt_umur to "64")))
        // 60 passes the same screen that refused 59.
        assertEquals(HarrisBenedictResult::class.java.name,
            started(HarrisBenedict::class.java, elderly + (R.id.edt_umur to "60")))
    }
}
