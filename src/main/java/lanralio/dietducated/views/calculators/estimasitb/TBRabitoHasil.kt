/*
 * Reads the values sent by TBRabito, computes two estimates with fixed linear formulas and shows
 * them rounded up to at most two decimals. An interstitial is requested from AdsPresenter in
 * onCreate. loadIntAd, the BaseInterface.Ads callback, stores whatever ad it is given. onPause
 * shows that ad only when the activity is finishing.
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

class TBRabitoHasil : AppCompatActivity(), BaseInterface.Ads {

    private lateinit var txtRabito1: TextView
    private lateinit var txtRabito2: TextView
    private lateinit var imgBack: ImageView
    private val presenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbrabito_hasil)
        // prefs is assigned after this call, but showIntAd reads it only from onPause, which runs
        // after onCreate has returned.
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtRabito1 = findViewById(R.id.txt_rabito1)
        txtRabito2 = findViewById(R.id.txt_rabito2)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener { finish() }

        // If the extra is absent, toString turns the null into the text "null", which is not "P",
        // so faktor becomes 1.
        val jkel = intent.getStringExtra("jkel").toString()
        val umur = intent.getIntExtra("umur", 0)
        val semiSpan = intent.getDoubleExtra("semi_span", 0.0)
        val panjangLengan = intent.getDoubleExtra("panjang_lengan", 0.0)

        estTB(jkel, umur, semiSpan, panjangLengan)
    }

    private fun estTB(jkel : String, umur: Int, semiSpan: Double, panjangLengan: Double) {
        var hasil1 = 0.0
        var hasil2 = 0.0

        // If umur or semiSpan is zero or negative, as with the missing-extra defaults, both
        // results stay 0.0 and display as "0". panjangLengan is not part of this check, so a zero
        // there still produces hasil2 from the other terms.
        if (umur > 0 && semiSpan > 0) {
            // "P" gives 2 and any other value gives 1, so the jkel term subtracts twice its
            // coefficient for "P".
            val faktor = if (jkel == "P") 2 else 1
            hasil1 = 63.525 - (3.327 * faktor) - (0.06904 * umur) + (1.293 * semiSpan)
            hasil2 = 58.694 - (2.974 * faktor) - (0.0736 * umur) + (0.4958 * panjangLengan) + (1.132 * semiSpan)
        }

        val df = DecimalFormat("#.##")
        // CEILING with pattern "#.##" rounds upward and drops trailing zeros; for example, 12.341
        // shows as "12.35" and 12.3 shows as "12.3".
        df.roundingMode = RoundingMode.CEILING

        val finalHasil1 = df.format(hasil1).toString()
        val finalHasil2 = df.format(hasil2).toString()

        txtRabito1.text = finalHasil1
        txtRabito2.text = finalHasil2
    }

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

    /**
     * The interstitial is shown when this screen is finishing, only if an ad has loaded and the
     * user is not subscribed.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }
}
