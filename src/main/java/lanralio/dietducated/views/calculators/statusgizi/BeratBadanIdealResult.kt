/*
 * Shows the highest, ideal and lowest weight for the height passed in "tb", and manages one
 * interstitial ad over the screen's life. onCreate asks AdsPresenter to load an ad, and the
 * loadIntAd callback stores whatever ad it receives in mInterstitialAd. When the activity pauses
 * because it is finishing, the stored ad is shown unless Prefs reports a subscription.
 */
package lanralio.dietducated.views.calculators.statusgizi

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.tracking.InputTargetBB

import java.math.RoundingMode
import java.text.DecimalFormat

class BeratBadanIdealResult : AppCompatActivity(), BaseInterface.Ads {

    private var prefs: Prefs? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Built with the activity as its Ads callback at construction time, before onCreate runs.
     */
    private val presenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_berat_badan_ideal_result)

        // Load Instansial
        presenter.loadIntAd(this)
        // Must be set before onPause, because showIntAd dereferences prefs with !!.
        prefs = Prefs(this)

        if(prefs?.login_state_imt.equals("0")) findViewById<ImageView>(R.id.img_back).setImageDrawable(resources.getDrawable(R.drawable.logo_plain))
        else findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }

        // A missing "tb" extra defaults to 0.0, which makes all three weights 0.
        imt(intent.getDoubleExtra("bb", 0.0),
            intent.getDoubleExtra("tb" , 0.0))

        findViewById<LinearLayout>(R.id.ctn_target).setOnClickListener {
            startActivity(Intent(applicationContext, InputTargetBB::class.java))
            finish()
        }
    }

    private fun imt(mbb: Double, mtb: Double) {
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        // Multiplies height in metres squared by 25, 21.75 and 18.5; 200 cm gives 100, 87 and 74.
        val tertinggi = (25 * mtb / 100 * mtb / 100)
        val ideal = (21.75 * mtb / 100 * mtb / 100)
        val terendah = (18.5 * mtb / 100 * mtb / 100)
        findViewById<TextView>(R.id.txt_bb_tertinggi).text = df.format(tertinggi).toString()
        findViewById<TextView>(R.id.txt_bb_ideal).text = df.format(ideal).toString()
        findViewById<TextView>(R.id.txt_bb_terendah).text = df.format(terendah).toString()
    }

    override fun onPause() {
        super.onPause()
        // Shows the ad as the screen is finishing, only if one has loaded and the user is not
        // subscribed.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        // A null argument clears any earlier ad, so showIntAd then does nothing.
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null && !prefs!!.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }
}
