/*
 * Reads the values sent by TBGauld, computes the Gauld estimate once in onCreate and shows it with
 * at most two decimals. It also requests an interstitial ad through AdsPresenter and keeps
 * whatever ad loadIntAd receives. It tries to show that ad in onPause only when the activity is
 * finishing.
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

class TBGauldHasil : AppCompatActivity(), BaseInterface.Ads {
    private lateinit var txtGauld: TextView
    private lateinit var imgBack: ImageView
    private val presenter: AdsPresenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbgauld_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)
        txtGauld = findViewById(R.id.txt_gauld)
        imgBack = findViewById(R.id.img_back)

        // Action bar
        imgBack.setOnClickListener{finish()}

        // A missing "jkel" extra becomes the string "null", which matches neither branch in estTB,
        // so the result is 0.
        val jkel: String = intent.getStringExtra("jkel").toString()
        val umur: Int = intent.getIntExtra("umur", 0)
        val panjangUlna: Double = intent.getDoubleExtra("panjang_ulna", 0.0)

        estTB(jkel, umur, panjangUlna)
    }

    private fun estTB(jkel: String, umur: Int, panjang_ulna: Double) {
        var hasil: Double = 0.0

        // A length or age that is not positive, including the 0 defaults from missing extras,
        // leaves the result at 0. Example for "L" with ulna 25 and age 30: 115.125 + 39.24 +
        // 28.003 = 182.368, shown as 182.37.
        if (panjang_ulna > 0 && umur > 0) {
            if (jkel == "L") { // Laki-laki
                hasil = (4.605 * panjang_ulna) + (1.308 * umur) + 28.003
            } else if (jkel == "P") { // Perempuan
                hasil = (4.459 * panjang_ulna) + (1.315 * umur) + 31.485
            }
        }

        val df = DecimalFormat("#.##")
        // CEILING rounds the dropped digits up, so 182.368 becomes 182.37. The pattern drops
        // trailing zeros, so 0.0 shows as 0.
        df.roundingMode = RoundingMode.CEILING

        txtGauld.text = df.format(hasil).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing limits the ad to the moment the screen is leaving, rather than to every
        // pause.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        // prefs is assigned in onCreate, before onPause can run. Subscribed users never see the
        // ad.
        if (this.mInterstitialAd != null && !prefs!!.is_subscribed) {
            this.mInterstitialAd?.show(this)
        }
    }
}
