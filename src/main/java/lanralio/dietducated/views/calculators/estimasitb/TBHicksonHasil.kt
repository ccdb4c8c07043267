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

/**
 * Shows the Hickson height estimate from the extras and may show an interstitial ad when the
 * screen is closed.
 */
class TBHicksonHasil : AppCompatActivity(), BaseInterface.Ads {

    // Initialize presenter
    private val presenter = AdsPresenter(this)

    private var prefs: Prefs? = null

    // Initialize Ads
    private var mInterstitialAd: InterstitialAd? = null

    // Initialize views
    private lateinit var txtHickson : TextView
    private lateinit var imgBack : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbhickson_hasil)

        // Load Int Ad
        presenter.loadIntAd(this)

        // Init prefs
        prefs = Prefs(this)

        // Init views
        txtHickson= findViewById(R.id.txt_hickson)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // A missing "rentang_demi" falls back to 0.0, which displays as 0. A missing "jkel"
        // becomes the text "null" here, which matches neither branch.
        estTB(
            intent.getStringExtra("jkel").toString(),
            intent.getDoubleExtra("rentang_demi", 0.0)
        )
    }

    /**
     * Male uses 1.35 × rentang_demi + 60.1 and female uses 1.4 × rentang_demi + 57.8. For example,
     * 80 gives 168.1 for "L" and 169.8 for "P". Input of zero or less, or any other jkel, leaves
     * 0.0.
     */
    fun estTB(jkel: String, rentang_demi: Double){
        var estimasi_tb: Double = 0.0

        if (rentang_demi > 0) {
            if (jkel == "L") {
                estimasi_tb = (1.35 * rentang_demi) + 60.1
            } else if (jkel == "P") {
                estimasi_tb = (1.4 * rentang_demi) + 57.8
            }
        }

        val df = DecimalFormat("#.##")
        // Rounds up to two decimals, so 168.101 shows 168.11. "#.##" drops trailing zeros, so
        // 170.0 shows "170".
        df.roundingMode = RoundingMode.CEILING

        txtHickson.text = df.format(estimasi_tb).toString()
    }

    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd(){
        // prefs is assigned in onCreate before onPause can run. The ad shows only once one has
        // been stored and the user is not subscribed.
        if(mInterstitialAd != null && !prefs!!.is_subscribed){
            mInterstitialAd?.show(this)
        }
    }
}
