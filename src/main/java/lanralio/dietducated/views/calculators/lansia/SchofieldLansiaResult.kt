/*
 * Turns the forwarded weight and sex into a single energy figure and splits it into percentage
 * ranges. It then divides those ranges into a second set of figures and writes everything to text
 * views during onCreate. Ad handling matches the Harris-Benedict result screen: the presenter
 * delivers an interstitial through loadIntAd, and onPause shows it only when the screen is
 * finishing and the user is not subscribed.
 */
package lanralio.dietducated.views.calculators.lansia

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_calc_lansia_schofield_result.*

class SchofieldLansiaResult : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private lateinit var prefs: Prefs
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_lansia_schofield_result)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        //Button Back
        img_back.setOnClickListener {
            finish()
        }

        // A missing weight gives 0.0, so bmr reduces to the constant term: 585 for "L" or 656
        // otherwise. A missing jkel becomes "null" and takes the second formula.
        bmr(intent.getStringExtra("jkel").toString(), intent.getDoubleExtra("bb", 0.0))
    }

    // Example with "L" and bb 60: bmr = 702 + 585 = 1287, and tee is the same 1287. Then
    // protein_min = 0.15 * 1287 = 193.05, and protein_min_gram = 193.05 / 4 = 48.2625.
    private fun bmr(jkel: String, bb: Double) {
        //BMR
        val bmr: Double
        if (jkel == "L") {
            bmr = (11.7 * bb) + 585
        } else {
            bmr = (9 * bb) + 656
        }

        //TEE
        val tee = bmr

        //Keb Protein
        val protein_min = (0.15 * tee)
        val protein_max = (0.25 * tee)

        //Keb Lemak
        val lemak_min = (0.10 * tee)
        val lemak_max = (0.15 * tee)

        //Keb Karbohidrat
        val karbohidrat_min = (0.60 * tee)
        val karbohidrat_max = (0.65 * tee)

        // Rounds up to two decimal places, so 48.2625 becomes 48.27, and a whole number prints
        // without decimals.
        val format = DecimalFormat("#.##")
        format.roundingMode = RoundingMode.CEILING
        txt_tee.text = format.format(tee).toString()

        txt_total_keb_protein.text = "${format.format(protein_min)} - ${format.format(protein_max)}"
        txt_total_keb_lemak.text = "${format.format(lemak_min)} - ${format.format(lemak_max)}"
        txt_total_keb_karbohidrat.text = "${format.format(karbohidrat_min)} - ${format.format(karbohidrat_max)}"

        txt_total_keb_serat.text = "25-30 gram/hari"
        txt_total_keb_cairan.text = "1,5-2 L/hari"

        // Divides the fat shares by 9 and the carbohydrate and protein shares by 4 to give the
        // second set of ranges, which are formatted with the same rounding.
        val lemak_min_gram = lemak_min / 9
        val lemak_max_gram = lemak_max / 9
        val karbo_min_gram = karbohidrat_min / 4
        val karbo_max_gram = karbohidrat_max / 4
        val protein_min_gram = protein_min / 4
        val protein_max_gram = protein_max / 4

        txt_total_keb_lemak_gram.text = "( ${format.format(lemak_min_gram)} - ${format.format(lemak_max_gram)}"
        txt_total_keb_karbo_gram.text = "( ${format.format(karbo_min_gram)} - ${format.format(karbo_max_gram)}"
        txt_total_keb_protein_gram.text = "( ${format.format(protein_min_gram)} - ${format.format(protein_max_gram)}"
    }

    override fun onPause() {
        super.onPause()
        // Applies the same finishing-only rule as the other result screen, so pausing for another
        // activity shows no ad.
        if (isFinishing) showIntAd()
    }

    // Receives the loaded ad or null; when it is null, showIntAd skips the display.
    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null) {
            if (!prefs.is_subscribed) {
                mInterstitialAd?.show(this)
            }
        }
    }
}
