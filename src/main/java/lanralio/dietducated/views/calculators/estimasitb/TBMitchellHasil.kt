/*
 * Shows twice the "semi_span" extra, rounded up to two decimals, and may show an interstitial ad
 * when the screen closes. onCreate starts the ad request, creates prefs and fills the text view.
 * loadIntAd stores whatever ad it is handed, and onPause tries to show it only once the activity
 * is finishing.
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

class TBMitchellHasil : AppCompatActivity(), BaseInterface.Ads {

    // Initialize presenter
    private val presenter = AdsPresenter(this)

    private var prefs: Prefs? = null

    // Initialize Ads
    private var mInterstitialAd: InterstitialAd? = null

    // Initialize views
    private lateinit var txtMitchell : TextView
    private lateinit var imgBack : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbmitchell_hasil)

        // Load Int Ad
        presenter.loadIntAd(this)

        // Init prefs
        prefs = Prefs(this)

        // Init views
        txtMitchell = findViewById(R.id.txt_mitchell)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        estTB(
            intent.getDoubleExtra("semi_span", 0.0)
        )
    }

    private fun estTB(semi_span: Double){
        var estimasi_tb: Double = 0.0

        // A missing extra arrives as 0.0, and negative values also fail this check, so both
        // display as 0.
        if (semi_span > 0) {
            estimasi_tb = 2 * semi_span
        }

        // CEILING with "#.##" rounds up and drops trailing zeros: 41.234 doubles to 82.468 and
        // shows as 82.47, while 80 shows as 160.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING

        txtMitchell.text = df.format(estimasi_tb).toString()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd(){
        // Skips the ad for subscribed users, or when no ad has been stored yet.
        if(mInterstitialAd != null && !prefs!!.is_subscribed){
            mInterstitialAd?.show(this)
        }
    }
}
