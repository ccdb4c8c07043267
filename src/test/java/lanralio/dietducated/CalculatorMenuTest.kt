/*
 * Clicks the cards of the calculator menu and checks where each one leads. Free cards start their
 * own calculator screens, the Mifflin card opens a subscription dialog instead, and the suggestion
 * text starts a mail chooser. Each click is checked right away against the screen the menu started
 * next. The dialog checks rely on no dialog having appeared during the free-card clicks.
 */
package lanralio.dietducated

import android.content.Intent
import android.view.View
import lanralio.dietducated.views.calculators.MainKalkulator
import lanralio.dietducated.views.calculators.anak.ZScore
import lanralio.dietducated.views.calculators.energi.BrocaCalculator
import lanralio.dietducated.views.calculators.energi.HeDewasa
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdeal
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziIMT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class CalculatorMenuTest : AppTestBase() {
    @Test
    fun freeCardsOpenTheirCalculatorsAndAPremiumCardAsksToSubscribe() {
        val menu = start(MainKalkulator::class.java).get()
        // Lets pending main-looper work settle after the menu is created, before any card is
        // clicked.
        idle()
        mapOf(
            R.id.option_dewasa to HeDewasa::class.java,
            R.id.option_imt to StatusGiziIMT::class.java,
            R.id.option_bbi to BeratBadanIdeal::class.java,
            R.id.option_broca to BrocaCalculator::class.java,
            R.id.option_kms to ZScore::class.java,
        ).forEach { (card, screen) ->
            menu.findViewById<View>(card).performClick()
            // Class names are compared, so a card that starts nothing gives null here and fails
            // with both names shown.
            assertEquals(screen.name, nextStarted(menu)?.component?.className)
        }
        assertNull(ShadowDialog.getLatestDialog())

        menu.findViewById<View>(R.id.option_mifflin).performClick()
        // A premium card must start no screen at all; its dialog shows the subscribe button with
        // the duration choices still hidden.
        assertNull(nextStarted(menu))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_subscribe_dialog).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.ctn_duration_options).visibility)

        menu.findViewById<View>(R.id.txt_usul).performClick()
        val chooser = nextStarted(menu)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual mail intent in EXTRA_INTENT, and that intent's data must
        // use the mailto scheme.
        assertEquals("mailto", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.data!!.scheme)
    }
}
