/*
 * Reads the weight passed in the "bb" extra, computes the daily water need with the three-band
 * Holliday-Segar formula, and shows the result next to the fixed formula text. While the screen is
 * open, AdsPresenter loads an interstitial ad and hands it back through loadIntAd. showIntAd then
 * shows that ad when the activity finishes, unless Prefs reports a subscription.
 */
package lanralio.dietducated.views.calculators.waterrequirement

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface

import kotlinx.android.synthetic.main.activity_calc_water_holliday_segar_result.*

class HollidaySegarResult : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_water_holliday_segar_result)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        img_back.setOnClickListener{ finish() }

        // A missing extra falls back to 0.0, which the first band of holliday turns into 0.0.
        val bb = intent.getDoubleExtra("bb", 0.0)

        txt_holliday.text = holliday(bb).toString()

        rmsHs()
    }

    private fun rmsHs() {
        txt_rms_bb1.text = "BB 0-10 kg = 100 ml * BB aktual"
        txt_rms_bb2.text = "BB 10-20 kg = 1000 ml + (50 ml * (BB-10))"
        txt_rms_bb3.text = "BB > 20 kg = 1500 ml + (20 ml * (BB-20))"
    }


    // Builds the formula as text with the weight filled in, using the same bands as holliday. For
    // example, 15.0 gives "1000 + (50 * (15.0-10))".
    fun hollidayRms(bb: Double): String {
        return when {
            bb <= 10 -> "100 * $bb"
            bb > 10 && bb <= 20 -> "1000 + (50 * (${bb}-10))"
            else -> "1500 + (20 * (${bb}-20))"
        }
    }

    override fun onPause() {
        super.onPause()
        // Showing the ad from onPause while finishing means it appears as the user leaves the
        // result screen.
        if (isFinishing) showIntAd()
    }

    // This is the callback from AdsPresenter. Until it arrives mInterstitialAd is null, and
    // showIntAd does nothing.
    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null) {
            // prefs is set in onCreate, which always runs before onPause.
            if (!prefs!!.is_subscribed) {
                mInterstitialAd?.show(this)
            }
        }
    }

    // Daily water requirement in ml for a body weight bb in kg
    fun holliday(bb: Double): Double {
        // The bands meet without a jump: 10 kg gives 1000 and 20 kg gives 1500 from both
        // neighbouring bands. For example, 15 kg gives 1000+50*5=1250 and 25 kg gives
        // 1500+20*5=1600.
        return when {
            bb <= 10 -> 100*bb
            bb > 10 && bb <= 20 -> 1000+(50*(bb-10))
            else -> 1500+(20*(bb-20))
        }
    }
}
