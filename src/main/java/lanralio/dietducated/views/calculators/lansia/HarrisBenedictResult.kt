/*
 * Reads the inputs sent by HarrisBenedict from the launching intent and computes a basal figure,
 * then a total scaled by the activity and stress multipliers, then min–max ranges split from that
 * total. All results are written to text views once, in onCreate. Alongside this, it asks
 * AdsPresenter for an interstitial ad, which arrives through the loadIntAd override. The ad is
 * shown only when the screen is finishing and prefs does not mark the user as subscribed.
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

import kotlinx.android.synthetic.main.activity_calc_lansia_harris_benedict_result.*

class HarrisBenedictResult : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private lateinit var prefs: Prefs
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_lansia_harris_benedict_result)

        // The ad is requested before prefs is assigned. loadIntAd only stores the ad, and prefs is
        // first read in showIntAd, which is reached from onPause after onCreate has finished.
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        //Button Back
        img_back.setOnClickListener {
            finish()
        }

        // A missing number extra becomes 0.0. A missing jkel becomes the string "null" through
        // toString, which selects the non-"L" formula.
        bmr(
                intent.getStringExtra("jkel").toString(),
                intent.getDoubleExtra("bb", 0.0),
                intent.getDoubleExtra("tb", 0.0),
                intent.getDoubleExtra("umur", 0.0),
                intent.getDoubleExtra("stres", 0.0),
                intent.getDoubleExtra("aktifitas", 0.0)
        )
    }

    // Example with jkel "L", bb 60, tb 160 and umur 65: bmr = 66 + 822 + 800 - 442 = 1246. With
    // aktifitas 1.2 and stres 1.0, tee = 1495.2, and protein_min = 0.15 * 1495.2 / 4 = 56.07.
    private fun bmr(jkel: String, bb: Double, tb: Double, umur: Double, stres: Double, aktifitas: Double) {
        //BMR
        val bmr: Double
        if (jkel == "L") {
            bmr = (66 + (13.7 * bb) + (5 * tb) - (6.8 * umur))
        } else {
            bmr = (655 + (9.6 * bb) + (1.85 * tb) - (4.7 * umur))
        }

        //TEE
        val tee = (bmr * aktifitas) * stres

        //Keb Protein
        val protein_min = (0.15 * tee) / 4
        val protein_max = (0.25 * tee) / 4

        //Keb Karbohidrat
        val karbohidrat_min = (0.60 * tee) / 4
        val karbohidrat_max = (0.65 * tee) / 4

        //Keb Lemak
        val lemak_min = (0.10 * tee) / 9
        val lemak_max = (0.15 * tee) / 9

        // CEILING rounds each value up at one decimal place, and '#' drops a trailing zero, so
        // 56.07 shows as 56.1 and 1246.0 shows as 1246.
        val format = DecimalFormat("#.#")
        format.roundingMode = RoundingMode.CEILING
        txt_bmr.text = format.format(bmr).toString()
        txt_tee.text = format.format(tee).toString()
        txt_total_keb_lemak.text = "${format.format(lemak_min)} - ${format.format(lemak_max)}"
        txt_total_keb_protein.text = "${format.format(protein_min)} - ${format.format(protein_max)}"
        txt_total_keb_karbohidrat.text = "${format.format(karbohidrat_min)} - ${format.format(karbohidrat_max)}"
        txt_total_keb_serat.text = "25-30 gram/hari"
        txt_total_keb_cairan.text = "1,5-2 L/hari"
    }

    override fun onPause() {
        super.onPause()
        // Checking isFinishing limits the ad to the screen being closed, not merely paused behind
        // another activity.
        if (isFinishing) showIntAd()
    }

    // Receives the loaded ad or null; when it is null, showIntAd does nothing.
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
