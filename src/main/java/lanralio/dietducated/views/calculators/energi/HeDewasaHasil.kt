/*
 * Reads the six extras sent by HeDewasa, computes two figures in bmr and shows them rounded up to
 * one decimal. An interstitial ad is requested through AdsPresenter in onCreate and handed back
 * through loadIntAd. It is shown from onPause, but only when the activity is finishing and prefs
 * says the user is not subscribed.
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

class HeDewasaHasil : AppCompatActivity(), BaseInterface.Ads {

    private var mInterstitialAd: InterstitialAd?= null
    private lateinit var prefs: Prefs
    private lateinit var txtBeb: TextView
    private lateinit var txtTotKebKalori: TextView
    private lateinit var imgBack: ImageView
    private val presenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_he_dewasa_hasil)

        // Ads
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtBeb = findViewById(R.id.txt_beb)
        txtTotKebKalori = findViewById(R.id.txt_total_keb_kalori)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {finish()}

        // A missing extra becomes the text "null" through toString, and that value falls into the
        // non-"L" branch of bmr.
        val jkel= intent.getStringExtra("jkel").toString()
        val bb= intent.getDoubleExtra("bb",0.0)
        val tb= intent.getDoubleExtra("tb",0.0)
        val umur= intent.getDoubleExtra("umur",0.0)
        val stres_val= intent.getDoubleExtra("stres", 0.0)
        val aktifitas_val= intent.getDoubleExtra("aktifitas", 0.0)

        bmr(jkel, bb, tb, umur, stres_val, aktifitas_val)
    }

    private fun bmr(jkel: String, bb: Double, tb: Double, umur: Double, stres_val: Double, aktifitas_val: Double) {
        var calBB= .0
        var calTB= .0
        var calUmur= .0
        var konstanta= .0

        // Any jkel other than "L" uses the second set of coefficients and constant.
        if (jkel=="L") {
            calBB=bb*13.7; calTB=tb*5.0; calUmur=umur*6.8; konstanta=66.0
        } else {
            calBB=bb*9.6; calTB=tb*1.85; calUmur=umur*4.7; konstanta=655.0
        }
        // Example with "L", bb 70, tb 170 and umur 30: 959 + 66 + 850 - 204 = 1671.
        val beb= (calBB+konstanta+calTB)-calUmur
        // With aktifitas 1.2 and stres 1.0, 1671 becomes 2005.2. A 0.0 multiplier makes the total
        // 0.
        val totKebKalori= aktifitas_val*beb*stres_val

        val df= DecimalFormat("#.#")
        // CEILING rounds up at the first decimal, so 1671.04 shows as 1671.1. A value of 1671.0
        // shows as 1671 because "#.#" drops a zero fraction.
        df.roundingMode= RoundingMode.CEILING

        txtBeb.text= df.format(beb).toString()
        txtTotKebKalori.text= df.format(totKebKalori).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing separates leaving this screen from merely moving to the background, so the
        // ad is not shown when the app is only paused.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd=interstitialAd
    }

    private fun showIntAd() {
        // Does nothing until loadIntAd has stored a non-null ad.
        if (mInterstitialAd!=null && !prefs.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }
}
