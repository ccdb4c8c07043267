/*
 * Looks up an estimated height from the ulna length, sex code and age sent in the launching
 * intent, and shows it as text, with an interstitial ad tied to the screen's life cycle. onCreate
 * asks AdsPresenter to load an ad, sets up the views and back button, then runs estTB once to fill
 * the result view. Any ad passed to the loadIntAd callback is kept in mInterstitialAd. When the
 * activity is finishing, onPause calls showIntAd, which reads that ad and prefs, so both must
 * already be set up by then.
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

/**
 * Implements BaseInterface.Ads so that this activity can receive a loaded interstitial through
 * loadIntAd and hold it until the screen closes.
 */
class TBBapenHasil : AppCompatActivity(), BaseInterface.Ads {

    private lateinit var txtBapen : TextView
    private lateinit var imgBack : ImageView
    /**
     * Stays null until loadIntAd is called with an ad; while it is null, showIntAd shows nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Built when the activity object is constructed, before onCreate runs, with this activity
     * passed in as its target.
     */
    private val presenter = AdsPresenter(this)
    /**
     * lateinit, so reading it before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbbapen_hasil)

        // The ad is requested before the views are found, so loading can start while the layout is
        // set up; it arrives later through loadIntAd.
        presenter.loadIntAd(this)

        // prefs must be set here, because showIntAd reads it when the screen is closed.
        prefs = Prefs(this)
        // Both IDs must exist in activity_calc_tbbapen_hasil, because estTB writes to txtBapen
        // straight after these lookups.
        txtBapen = findViewById(R.id.txt_bapen)
        imgBack = findViewById(R.id.img_back_est_tb_bapen_hasil)

        // Closing the screen leads to onPause while finishing, which is where the interstitial is
        // offered.
        imgBack.setOnClickListener {
            finish()
        }

        // Missing extras fall back to defaults: getStringExtra gives null, and toString turns that
        // into the text "null", which matches neither "L" nor "P", so the result is 0.0. A missing
        // age becomes 0 and a missing ulna length becomes 0.0.
        estTB(intent.getStringExtra("jkel").toString(),intent.getIntExtra("umur", 0),
            intent.getDoubleExtra("panjang_ulna",0.0))
    }

    // Estimated height (m) looked up from ulna length, by sex and age group
    private fun estTB(jkel: String, umur: Int, panjang_ulna: Double){
        val res : Double

        // Only the male branch requires a positive ulna length and age. A male input with either
        // value at 0 or below skips the whole table and falls to the final else.
        if(jkel == "L" && panjang_ulna > 0 && umur > 0){
            // Each band is half-open, excluding its lower bound and including its upper bound. For
            // example, an ulna of exactly 31.5 is not in this band and falls into the next one,
            // giving 1.93 under age 65.
            if (panjang_ulna <= 32.0 && panjang_ulna > 31.5) {
                // The age split is strict: 64 takes the first value and 65 takes the second.
                if (umur < 65) res = 1.94
                else if (umur >= 65) res = 1.87
                else res = 0.0
            } else if (panjang_ulna <= 31.5 && panjang_ulna > 31.0) {
                if (umur < 65) res = 1.93
                else if (umur >= 65) res = 1.86
                else res = 0.0
            } else if (panjang_ulna <= 31.0 && panjang_ulna > 30.5) {
                if (umur < 65) res = 1.91
                else if (umur >= 65) res = 1.84
                else res = 0.0
            } else if (panjang_ulna <= 30.5 && panjang_ulna > 30.0) {
                if (umur < 65) res = 1.89
                else if (umur >= 65) res = 1.82
                else res = 0.0
            } else if (panjang_ulna <= 30.0 && panjang_ulna > 29.5) {
                if (umur < 65) res = 1.87
                else if (umur >= 65) res = 1.81
                else res = 0.0
            } else if (panjang_ulna <= 29.5 && panjang_ulna > 29.0) {
                if (umur < 65) res = 1.85
                else if (umur >= 65) res = 1.79
                else res = 0.0
            } else if (panjang_ulna <= 29.0 && panjang_ulna > 28.5) {
                if (umur < 65) res = 1.84
                else if (umur >= 65) res = 1.78
                else res = 0.0
            } else if (panjang_ulna <= 28.5 && panjang_ulna > 28.0) {
                if (umur < 65) res = 1.82
                else if (umur >= 65) res = 1.76
                else res = 0.0
            } else if (panjang_ulna <= 28.0 && panjang_ulna > 27.5) {
                // Worked case: a male aged 40 with an ulna of 27.8 fails every earlier band,
                // matches (27.5, 28.0], and gets 1.8.
                if (umur < 65) res = 1.8
                else if (umur >= 65) res = 1.75
                else res = 0.0
            } else if (panjang_ulna <= 27.5 && panjang_ulna > 27.0) {
                if (umur < 65) res = 1.78
                else if (umur >= 65) res = 1.73
                else res = 0.0
            } else if (panjang_ulna <= 27.0 && panjang_ulna > 26.5) {
                if (umur < 65) res = 1.76
                else if (umur >= 65) res = 1.71
                else res = 0.0
            } else if (panjang_ulna <= 26.5 && panjang_ulna > 26.0) {
                if (umur < 65) res = 1.75
                else if (umur >= 65) res = 1.70
                else res = 0.0
            } else if (panjang_ulna <= 26.0 && panjang_ulna > 25.5) {
                if (umur < 65) res = 1.73
                else if (umur >= 65) res = 1.68
                else res = 0.0
            } else if (panjang_ulna <= 25.5 && panjang_ulna > 25.0) {
                if (umur < 65) res = 1.71
                else if (umur >= 65) res = 1.67
                else res = 0.0
            } else if (panjang_ulna <= 25.0 && panjang_ulna > 24.5) {
                if (umur < 65) res = 1.69
                else if (umur >= 65) res = 1.65
                else res = 0.0
            } else if (panjang_ulna <= 24.5 && panjang_ulna > 24.0) {
                if (umur < 65) res = 1.67
                else if (umur >= 65) res = 1.63
                else res = 0.0
            } else if (panjang_ulna <= 24.0 && panjang_ulna > 23.5) {
                if (umur < 65) res = 1.66
                else if (umur >= 65) res = 1.62
                else res = 0.0
            } else if (panjang_ulna <= 23.5 && panjang_ulna > 23.0) {
                if (umur < 65) res = 1.64
                else if (umur >= 65) res = 1.60
                else res = 0.0
            } else if (panjang_ulna <= 23.0 && panjang_ulna > 22.5) {
                if (umur < 65) res = 1.62
                else if (umur >= 65) res = 1.59
                else res = 0.0
            } else if (panjang_ulna <= 22.5 && panjang_ulna > 22.0) {
                if (umur < 65) res = 1.60
                else if (umur >= 65) res = 1.57
                else res = 0.0
            } else if (panjang_ulna <= 22.0 && panjang_ulna > 21.5) {
                if (umur < 65) res = 1.58
                else if (umur >= 65) res = 1.56
                else res = 0.0
            } else if (panjang_ulna <= 21.5 && panjang_ulna > 21.0) {
                if (umur < 65) res = 1.57
                else if (umur >= 65) res = 1.54
                else res = 0.0
            } else if (panjang_ulna <= 21.0 && panjang_ulna > 20.5) {
                if (umur < 65) res = 1.55
                else if (umur >= 65) res = 1.52
                else res = 0.0
            } else if (panjang_ulna <= 20.5 && panjang_ulna > 20.0) {
                if (umur < 65) res = 1.53
                else if (umur >= 65) res = 1.51
                else res = 0.0
            } else if (panjang_ulna <= 20.0 && panjang_ulna > 19.5) {
                if (umur < 65) res = 1.51
                else if (umur >= 65) res = 1.49
                else res = 0.0
            } else if (panjang_ulna <= 19.5 && panjang_ulna > 19.0) {
                if (umur < 65) res = 1.49
                else if (umur >= 65) res = 1.48
                else res = 0.0
            } else if (panjang_ulna <= 19.0 && panjang_ulna > 18.5) {
                if (umur < 65) res = 1.48
                else if (umur >= 65) res = 1.46
                else res = 0.0
            } else if (panjang_ulna <= 18.5 && panjang_ulna > 18.0) {
                // Lowest male band. Any ulna of 18.0 or less, even if positive, falls through to
                // the else below.
                if (umur < 65) res = 1.46
                else if (umur >= 65) res = 1.45
                else res = 0.0
            } else{
                res = 0.0
            }
        } else if(jkel == "P"){
            if (panjang_ulna <= 32.0 && panjang_ulna > 31.5) {
                // In the three longest female bands, both age conditions lead to the same height,
                // so age makes no difference here.
                if (umur < 65 || umur >= 65) res = 1.84
                else res = 0.0
            } else if (panjang_ulna <= 31.5 && panjang_ulna > 31.0) {
                if (umur < 65 || umur >= 65) res = 1.83
                else res = 0.0
            } else if (panjang_ulna <= 31.0 && panjang_ulna > 30.5) {
                if (umur < 65 || umur >= 65) res = 1.81
                else res = 0.0
            } else if (panjang_ulna <= 30.5 && panjang_ulna > 30.0) {
                // From this band down, the female table splits at 65 in the same way as the male
                // table.
                if (umur < 65) res = 1.8
                else if (umur >= 65) res = 1.79
                else res = 0.0
            } else if (panjang_ulna <= 30.0 && panjang_ulna > 29.5) {
                if (umur < 65) res = 1.79
                else if (umur >= 65) res = 1.78
                else res = 0.0
            } else if (panjang_ulna <= 29.5 && panjang_ulna > 29.0) {
                if (umur < 65) res = 1.77
                else if (umur >= 65) res = 1.76
                else res = 0.0
            } else if (panjang_ulna <= 29.0 && panjang_ulna > 28.5) {
                if (umur < 65) res = 1.76
                else if (umur >= 65) res = 1.75
                else res = 0.0
            } else if (panjang_ulna <= 28.5 && panjang_ulna > 28.0) {
                if (umur < 65) res = 1.75
                else if (umur >= 65) res = 1.73
                else res = 0.0
            } else if (panjang_ulna <= 28.0 && panjang_ulna > 27.5) {
                if (umur < 65) res = 1.73
                else if (umur >= 65) res = 1.71
                else res = 0.0
            } else if (panjang_ulna <= 27.5 && panjang_ulna > 27.0) {
                if (umur < 65) res = 1.72
                else if (umur >= 65) res = 1.70
                else res = 0.0
            } else if (panjang_ulna <= 27.0 && panjang_ulna > 26.5) {
                if (umur < 65) res = 1.70
                else if (umur >= 65) res = 1.68
                else res = 0.0
            } else if (panjang_ulna <= 26.5 && panjang_ulna > 26.0) {
                if (umur < 65) res = 1.69
                else if (umur >= 65) res = 1.66
                else res = 0.0
            } else if (panjang_ulna <= 26.0 && panjang_ulna > 25.5) {
                if (umur < 65) res = 1.68
                else if (umur >= 65) res = 1.65
                else res = 0.0
            } else if (panjang_ulna <= 25.5 && panjang_ulna > 25.0) {
                if (umur < 65) res = 1.66
                else if (umur >= 65) res = 1.63
                else res = 0.0
            } else if (panjang_ulna <= 25.0 && panjang_ulna > 24.5) {
                if (umur < 65) res = 1.65
                else if (umur >= 65) res = 1.61
                else res = 0.0
            } else if (panjang_ulna <= 24.5 && panjang_ulna > 24.0) {
                if (umur < 65) res = 1.63
                else if (umur >= 65) res = 1.60
                else res = 0.0
            } else if (panjang_ulna <= 24.0 && panjang_ulna > 23.5) {
                if (umur < 65) res = 1.62
                else if (umur >= 65) res = 1.58
                else res = 0.0
            } else if (panjang_ulna <= 23.5 && panjang_ulna > 23.0) {
                if (umur < 65) res = 1.61
                else if (umur >= 65) res = 1.56
                else res = 0.0
            } else if (panjang_ulna <= 23.0 && panjang_ulna > 22.5) {
                if (umur < 65) res = 1.59
                else if (umur >= 65) res = 1.55
                else res = 0.0
            } else if (panjang_ulna <= 22.5 && panjang_ulna > 22.0) {
                if (umur < 65) res = 1.58
                else if (umur >= 65) res = 1.53
                else res = 0.0
            } else if (panjang_ulna <= 22.0 && panjang_ulna > 21.5) {
                if (umur < 65) res = 1.56
                else if (umur >= 65) res = 1.52
                else res = 0.0
            } else if (panjang_ulna <= 21.5 && panjang_ulna > 21.0) {
                if (umur < 65) res = 1.55
                else if (umur >= 65) res = 1.50
                else res = 0.0
            } else if (panjang_ulna <= 21.0 && panjang_ulna > 20.5) {
                if (umur < 65) res = 1.54
                else if (umur >= 65) res = 1.48
                else res = 0.0
            } else if (panjang_ulna <= 20.5 && panjang_ulna > 20.0) {
                if (umur < 65) res = 1.52
                else if (umur >= 65) res = 1.47
                else res = 0.0
            } else if (panjang_ulna <= 20.0 && panjang_ulna > 19.5) {
                if (umur < 65) res = 1.51
                else if (umur >= 65) res = 1.45
                else res = 0.0
            } else if (panjang_ulna <= 19.5 && panjang_ulna > 19.0) {
                if (umur < 65) res = 1.50
                else if (umur >= 65) res = 1.44
                else res = 0.0
            } else if (panjang_ulna <= 19.0 && panjang_ulna > 18.5) {
                if (umur < 65) res = 1.48
                else if (umur >= 65) res = 1.42
                else res = 0.0
            } else if (panjang_ulna <= 18.5 && panjang_ulna > 18.0) {
                if (umur < 65) res = 1.47
                else if (umur >= 65) res = 1.40
                else res = 0.0
            }  else{
                res = 0.0
            }
        } else{
            // Reached for any sex code other than "L" or "P", and for "L" with a non-positive age
            // or ulna.
            res = 0.0
        }
        // Double.toString drops trailing zeros, so 1.70 is shown as "1.7". Inputs outside the
        // table show "0.0". No unit is added, so the text is a bare number in metres.
        txtBapen.text = res.toString()
    }

    override fun onPause() {
        super.onPause()
        // The interstitial is offered as this screen is closed, after the result has been seen.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(iklan: InterstitialAd?) {
        // Replaces any ad stored earlier. Passing null clears it, so showIntAd then does nothing.
        mInterstitialAd = iklan
    }

    private fun showIntAd(){
        // Both conditions must hold: an ad has arrived, and prefs does not mark the user as
        // subscribed. Subscribed users never see the interstitial from this screen.
        if (mInterstitialAd != null && !prefs.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }
}
