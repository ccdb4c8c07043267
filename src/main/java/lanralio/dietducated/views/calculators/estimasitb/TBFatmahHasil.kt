/*
 * Shows the arm-span based height estimate for the sex code and span sent by TBFatmah, and may
 * show an interstitial ad when the screen closes. onCreate starts ad loading through the presenter
 * and reads the extras. estTB then writes the result, rounded up to at most two decimals, into
 * txtFatmah. The ad stored by loadIntAd is shown from onPause only while finishing, and only when
 * prefs report no subscription.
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

class TBFatmahHasil : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null

    private lateinit var prefs: Prefs

    private lateinit var txtFatmah: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbfatmah_hasil)

        // Init Ads
        presenter.loadIntAd(this)

        prefs = Prefs(this)

        // Init Component
        txtFatmah = findViewById(R.id.txt_fatmah)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // Hasil Perhitungan TB Fatmah
        estTB(
                intent.getStringExtra("jkel").toString(),
                intent.getDoubleExtra("rentang_lengan", 0.0)
        )
    }

    private fun estTB(jKel: String, rentangLengan: Double) {
        var estTB = 0.0
        // A missing or non-positive span, or a code other than "L" or "P", leaves the result at 0.
        if (rentangLengan > 0) {
            when {
                jKel == "L" -> {
                    // Example: a span of 150 gives 23.247 + 123.9 = 147.147, shown as 147.15; the
                    // P formula gives 145.912, shown as 145.92.
                    estTB = 23.247 + (0.826 * rentangLengan)
                }
                jKel == "P" -> {
                    estTB = 28.312 + (0.784 * rentangLengan)
                }
            }
        }

        // Hasil berupa Decimal
        val df = DecimalFormat("#.##")
        // CEILING rather than half-up, so any nonzero third decimal pushes the second one up.
        df.roundingMode = RoundingMode.CEILING
        txtFatmah.text = df.format(estTB).toString()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        // Needs both a loaded ad and a user without a subscription; otherwise closing the screen
        // shows nothing.
        if (mInterstitialAd != null && !prefs.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }

}
