/*
 * Computes and shows an estimated body height from the extras sent by TBCeredea, then may show an
 * interstitial ad when the screen closes. AdsPresenter hands the loaded ad back through loadIntAd,
 * and onPause shows it only while the activity is finishing.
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
import java.text.NumberFormat

/**
 * TB (body height) estimation result.
 *
 * @Formula TB:
 * TB = 60.76 + (2.16 * lowerleg) - (0.06 * age) + (2.76 if male)  where lowerleg = Tinggi Lutut
 */
class TBCeredeaHasil : AppCompatActivity(), BaseInterface.Ads {

    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Passing this to AdsPresenter works because the class implements BaseInterface.Ads, which
     * receives the loaded ad.
     */
    private val presenter = AdsPresenter(this)
    private lateinit var prefs: Prefs

    private lateinit var imgBack: ImageView
    private lateinit var txtCeredea: TextView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbceredea_hasil)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtCeredea = findViewById(R.id.txt_ceredea)
        imgBack = findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }

        // If the "jkel" extra is missing, toString() gives "null", which is not "L", so the
        // estimate uses the female formula.
        val jkel: String = intent.getStringExtra("jkel").toString()
        val umur: Int = intent.getIntExtra("umur", 0)
        val tinggi_lutut: Double = intent.getDoubleExtra("tinggi_lutut", 0.0)
        estTB(jkel, umur, tinggi_lutut)
    }

    private fun estTB(jkel: String, age: Int, lowerleg: Double) {
        var hasil = 0.0

        // Zero or negative knee height or age (including the 0 defaults for missing extras) skips
        // the formula, so the screen shows 0. Example: a female with knee height 45 and age 30
        // gives 60.76 + 97.2 − 1.8 = 156.16.
        if (lowerleg > 0 && age > 0) {
            var isMale = if (jkel == "L") 1 else 0
            hasil = 60.76 + (2.16 * lowerleg) - (0.06 * age) + (2.76 * isMale)
        }

        // "#.##" keeps at most two decimals and drops trailing zeros, and CEILING rounds any
        // further digits upward rather than to the nearest value.
        val formatter: NumberFormat = DecimalFormat("#.##")
        formatter.roundingMode = RoundingMode.CEILING
        txtCeredea.text = formatter.format(hasil).toString()
    }


    override fun onPause() {
        super.onPause()
        // isFinishing is false when the app only goes to the background, so the ad appears only
        // when this screen is closing.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(mInterstitialAd: InterstitialAd?) {
        this.mInterstitialAd=mInterstitialAd
    }

    /**
     * The ad is shown only if one has been delivered through loadIntAd and prefs.is_subscribed is
     * false.
     */
    private fun showIntAd(){
        if(mInterstitialAd != null){
            if(!prefs.is_subscribed){
                mInterstitialAd?.show(this)
            }
        }
    }

}
