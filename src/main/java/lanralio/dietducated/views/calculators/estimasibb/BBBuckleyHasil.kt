/*
 * Reads the values sent by BBBuckley, computes a linear estimate and shows it in txtBuckley.
 * AdsPresenter is asked for an interstitial in onCreate and returns it through loadIntAd; onPause
 * shows it only while the activity is finishing.
 */
package lanralio.dietducated.views.calculators.estimasibb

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

class BBBuckleyHasil : AppCompatActivity(), BaseInterface.Ads {
    private val presenter = AdsPresenter(this)
    private lateinit var prefs: Prefs

    private var mInterstitialAd: InterstitialAd? = null

    private lateinit var txtBuckley: TextView
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbbuckley_hasil)

        presenter.loadIntAd(this)

        prefs = Prefs(this)

        txtBuckley = findViewById(R.id.txt_buckley)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        val jkel = intent.getStringExtra("jkel")
        val lingkar_perut = intent.getDoubleExtra("lingkar_perut", 0.0)
        val lingkar_paha = intent.getDoubleExtra("lingkar_paha", 0.0)

        // !! throws if the jkel extra is missing. A missing length arrives as 0.0, and
        // estBBBuckley then shows 0.
        estBBBuckley(jkel!!, lingkar_perut, lingkar_paha)
    }

    private fun estBBBuckley(jkel: String, lingkar_perut: Double, lingkar_paha: Double){
        var hasil = 0.0
        // A length of zero or below skips both formulas and shows 0. Any jkel other than "P" uses
        // the second coefficients: perut 80 and paha 55 give about 68.9 for "P" and 72.9
        // otherwise.
        if (lingkar_paha > 0 && lingkar_perut > 0){
            if (jkel=="P"){
                hasil = (0.47*lingkar_perut)-40.2+(1.3*lingkar_paha)
            } else {
                hasil = (0.78*lingkar_perut)-47.8+(1.06*lingkar_paha)
            }
        }
        val decFormat1 = DecimalFormat("#.##")
        // Rounds up at the second decimal and drops trailing zeros, so 68.901 shows as 68.91.
        decFormat1.roundingMode = RoundingMode.CEILING
        txtBuckley.text = decFormat1.format(hasil).toString()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        // Nothing is shown if loadIntAd has not yet delivered an ad.
        if (mInterstitialAd != null && !prefs.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }
}
