/*
 * Shows a knee-height based body-height estimate from the extras passed by the previous screen,
 * and may show an interstitial ad when the screen closes. onCreate asks the presenter to load an
 * ad, then reads the sex code, age and knee height and hands them to estTB, which writes the
 * formatted number into txtChumlea. The ad reaches the activity through loadIntAd. It is shown
 * from onPause only while the screen is finishing, and only when prefs report no subscription.
 */
package lanralio.dietducated.views.calculators.estimasitb

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface

import java.math.RoundingMode
import java.text.DecimalFormat

class TBCumleaHasil : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    /**
     * Stays null until loadIntAd is called back, and showIntAd skips the ad while it is null.
     */
    private var mInterstitialAd: InterstitialAd? = null

    private lateinit var prefs: Prefs

    private lateinit var txtChumlea: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbcumlea_hasil)

        // Init Ads
        presenter.loadIntAd(this)

        prefs = Prefs(this)

        // Init Component
        txtChumlea = findViewById(R.id.txt_chumlea)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // Hasil Perhitungan TB Cumlea
        estTB(
                intent.getStringExtra("jkel").toString(),
                intent.getIntExtra("umur", 0),
                intent.getDoubleExtra("tinggi_lutut", 0.0)
        )
    }

    private fun estTB(jKel: String, umur: Int, tinggiLutut: Double) {
        var estTB = 0.0
        // Missing extras default to 0, so a zero or negative age or knee height leaves the result
        // at 0. Only the codes "L" and "P" pick a formula; any other code, including the "null"
        // text a missing jkel becomes, also gives 0.
        if (umur > 0 && tinggiLutut > 0) {
            when {
                jKel == "L" -> {
                    // Example: age 60 and knee height 50 give 64.19 - 2.4 + 101, about 162.79.
                    estTB = 64.19 - (0.04 * umur) + (2.02 * tinggiLutut)
                }
                jKel == "P" -> {
                    estTB = 84.88 - (0.24 * umur) + (1.83 * tinggiLutut)
                }
            }
        }

        // Hasil berupa Decimal
        val df = DecimalFormat("#.##")
        // CEILING rounds any extra fraction up, so 162.791 shows as 162.8, and 0.0 shows as 0
        // because # drops trailing zeros.
        df.roundingMode = RoundingMode.CEILING
        txtChumlea.text = df.format(estTB).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing limits the ad to the screen being closed, not merely sent to the background.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null && !prefs.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }

}
