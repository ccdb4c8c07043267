/*
 * Shows the weight estimate computed from the four measurements sent by BBBeralOrozco, and may
 * show an interstitial ad when the screen is left. onCreate asks AdsPresenter to load an ad, which
 * comes back through loadIntAd, and creates Prefs. It then reads the extras, with any missing one
 * read as 0.0, and fills the text view through estBeralOrozco. When the activity is finishing,
 * onPause calls showIntAd.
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

class BBBeralOrozcoHasil : AppCompatActivity(), BaseInterface.Ads {
    private lateinit var txtBernal: TextView
    private lateinit var imgBack: ImageView
    private val presenter = AdsPresenter(this)
    private var prefs: Prefs? = null
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbberal_orozco_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtBernal = findViewById(R.id.txt_bernal)

        imgBack = findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }

        estBeralOrozco(
            intent.getDoubleExtra("tebal_lemak_triceps", 0.0),
            intent.getDoubleExtra("lingkar_lengan_atas", 0.0),
            intent.getDoubleExtra("lingkar_betis", 0.0),
            intent.getDoubleExtra("tinggi_lutut", 0.0),
        )

    }

    /**
     * Worked example: knee height 50, arm 25, calf 30 and triceps 10 give 79.95 + 28.375 + 22.05 +
     * 6.21 − 83.123 = 53.462, which is displayed as 53.47. Small positive inputs can make the
     * result negative, and it is displayed as is.
     */
    fun estBeralOrozco(tebal_lemak_triceps: Double, lingkar_lengan_atas: Double, lingkar_betis: Double, tinggi_lutut: Double) {
        var berat = 0.0
        // Body weight estimate; stays 0 unless every measurement is positive
        if (tinggi_lutut > 0 && lingkar_lengan_atas > 0 && lingkar_betis > 0 && tebal_lemak_triceps > 0) {
            berat = (1.599 * tinggi_lutut + 1.135 * lingkar_lengan_atas + 0.735 * lingkar_betis + 0.621 * tebal_lemak_triceps -83.123)
        }
        val df = DecimalFormat("#.##")
        // CEILING rounds toward positive infinity, which is why 53.462 shows as 53.47 and not
        // 53.46. "#.##" drops trailing zeros, so 0.0 prints as "0".
        df.roundingMode = RoundingMode.CEILING
        txtBernal.text = df.format(berat).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is true only when the screen is closing, such as through finish or back, not
        // when it is merely covered.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    /**
     * Nothing is shown until the presenter has delivered an ad through loadIntAd. prefs is set in
     * onCreate, so the !! holds by onPause.
     */
    private fun showIntAd() {
        if (mInterstitialAd != null && !prefs!!.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }
}
