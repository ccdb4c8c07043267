/*
 * Shows Broca normal and ideal weight computed from the height and sex extras, and may show an
 * interstitial ad when the screen closes. onCreate asks the presenter to load an ad, and the
 * presenter hands it back through loadIntAd into mInterstitialAd. The ad is shown from onPause
 * only when the activity is finishing, an ad has arrived and prefs report no subscription.
 */
package lanralio.dietducated.views.calculators.energi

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

class BrocaCalculatorResult : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private lateinit var prefs: Prefs

    private lateinit var txtBBNormal: TextView
    private lateinit var txtBBIdeal: TextView
    private lateinit var imgBack: ImageView
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_broca_result)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtBBNormal = findViewById(R.id.txt_bb_normal)
        txtBBIdeal = findViewById(R.id.txt_bb_ideal)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        // A missing "tb" extra yields 0.0, which gives a base of -100.
        val tb = intent.getDoubleExtra("tb", 0.0)
        // A missing "jkel" extra comes back null, and toString turns it into "null", which is
        // handled as not "L".
        broca(intent.getStringExtra("jkel").toString(), tb)
    }

    // Normal weight is height - 100; the ideal weight adjusts it by 10% ("L") or 15% (otherwise)
    private fun broca(jkel: String, tb: Double) {
        // Example: tb 170 gives base 70. For "L", bbi is 70 - 7 = 63. Otherwise it is 70 - 10.5 =
        // 59.5.
        // Subtracted in decimal, so 170.3 gives exactly 70.3 before the rounding up below.
        val base = (tb.toBigDecimal() - 100.toBigDecimal()).toDouble()
        val bbi = if (jkel == "L") base - (10 * base / 100) else base - (15 * base / 100)

        val df = DecimalFormat("#.#")
        // CEILING rounds up at one decimal, so 63.04 shows "63.1" and 59.5 stays "59.5"; with
        // "#.#" a whole value like 70.0 shows as "70".
        df.roundingMode = RoundingMode.CEILING
        txtBBNormal.text = df.format(base).toString()
        txtBBIdeal.text = df.format(bbi).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is true only when the screen is closing, so moving to another app does not
        // trigger the ad.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        // The ad stays null until the presenter delivers one; if none has arrived when the screen
        // closes, nothing is shown.
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null){
            // Subscribed users never see the ad, even when one has loaded.
            if (!prefs.is_subscribed)
                mInterstitialAd!!.show(this)
        }
    }
}
