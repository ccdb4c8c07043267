/*
 * Shows the body length received from TBGray as the estimate, rounded up to at most two decimals.
 * A missing or non-positive value shows as 0. The ad handling matches TBGauldHasil: an
 * interstitial is requested in onCreate and stored by loadIntAd. It is shown from onPause only
 * when the activity is finishing and the user is not subscribed.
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

class TBGrayHasil : AppCompatActivity(), BaseInterface.Ads {
    private lateinit var txtGray: TextView
    private lateinit var imgBack: ImageView
    private val presenter: AdsPresenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbgray_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)
        txtGray = findViewById(R.id.txt_gray)
        imgBack = findViewById(R.id.img_back)

        // Action bar
        imgBack.setOnClickListener{finish()}

        val panjangBadan: Double = intent.getDoubleExtra("panjang_badan", 0.0)

        estTB(panjangBadan)
    }

    fun estTB(panjang_badan: Double) {
        // The estimate is the input unchanged, and only values above 0 are kept. The 0.0 default
        // from a missing extra therefore shows as 0.
        val hasil: Double = if (panjang_badan > 0) {
            panjang_badan
        } else {
            0.0
        }

        val df = DecimalFormat("#.##")
        // With CEILING, 160.001 is shown as 160.01, while 160.5 stays 160.5.
        df.roundingMode = RoundingMode.CEILING

        txtGray.text = df.format(hasil).toString()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        // Needs prefs from onCreate and an ad already passed to loadIntAd. Otherwise nothing is
        // shown.
        if (this.mInterstitialAd != null && !prefs!!.is_subscribed) {
            this.mInterstitialAd?.show(this)
        }
    }
}
