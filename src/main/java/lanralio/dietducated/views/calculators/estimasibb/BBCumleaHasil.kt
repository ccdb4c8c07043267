/*
 * Reads the measurements passed by BBCumlea, computes a Chumlea weight estimate and shows it
 * rounded to two decimals. AdsPresenter loads an interstitial ad and hands it back through
 * loadIntAd. onPause shows that ad only when this screen is closing and the user is not
 * subscribed.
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

class BBCumleaHasil : AppCompatActivity(), BaseInterface.Ads {
    private val presenter = AdsPresenter(this)
    private var mInterstitialAd : InterstitialAd? = null
    private lateinit var txtChumlea: TextView
    private lateinit var imgBack: ImageView
    private lateinit var prefs: Prefs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbcumlea_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)
        txtChumlea = findViewById(R.id.txt_chumlea)
        imgBack = findViewById(R.id.img_back)
        imgBack.setOnClickListener {
            finish()
        }
        // getStringExtra gives null when jkel is absent, and the !! then throws, so this screen
        // must be started with jkel set, as BBCumlea does.
        val chumleaJKEL = intent.getStringExtra("jkel")
        val chumleaLS = intent.getDoubleExtra("subskapular", 0.0)
        val chumleaLA = intent.getDoubleExtra("lingkar_lengan", 0.0)
        val chumleaLB = intent.getDoubleExtra("lingkar_betis", 0.0)
        val chumleaTL = intent.getDoubleExtra("tinggi_lutut", 0.0)
        estBBChumlea(chumleaJKEL!!, chumleaLS, chumleaLA, chumleaLB, chumleaTL)
    }

    // Chumlea body-weight estimate; stays 0 unless every measurement is positive
    fun estBBChumlea(jkel: String, subskapular: Double, lingkar_lengan: Double, lingkar_betis: Double, tinggi_lutut: Double){
        var chumlea = 0.0
        if (lingkar_betis > 0.0 && tinggi_lutut > 0.0 && lingkar_lengan > 0.0 && subskapular > 0.0){
            // Any value other than "P" takes the second set of coefficients. Example: calf 30,
            // knee height 50, arm 25 and subscapular 10 give 47.75 for "P" and 52.66 otherwise
            // (29.4 + 58 + 43.25 + 3.7 - 81.69).
            if (jkel == "P"){
                chumlea = 1.27 * lingkar_betis + 0.87 * tinggi_lutut + 0.98 * lingkar_lengan + 0.4 * subskapular - 62.35
            } else {
                chumlea = 0.98 * lingkar_betis + 1.16 * tinggi_lutut + 1.73 * lingkar_lengan + 0.37 * subskapular - 81.69
            }
        }

        val df = DecimalFormat("#.##")
        // CEILING rounds up at the third decimal, so 52.661 becomes 52.67; "#.##" also drops
        // trailing zeros, so 0.0 prints as "0".
        df.roundingMode = RoundingMode.CEILING
        txtChumlea.text = df.format(chumlea).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing limits the ad to leaving the screen (back arrow or finish), not to the app
        // merely going to the background.
        if (isFinishing) showIntAd()
    }

    /**
     * Callback from AdsPresenter; a null ad leaves showIntAd with nothing to show.
     */
    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }
    private fun showIntAd() {
        if (mInterstitialAd != null) {
            // prefs is set in onCreate, which runs before any onPause, so it is initialised by the
            // time this reads it.
            if (!prefs.is_subscribed)
                mInterstitialAd?.show(this)
        }
    }
}
