/*
 * Shows an estimated height that it computes from the arm-span value passed in the launching
 * intent. When the screen closes, it shows an interstitial ad unless the stored preferences mark
 * the user as subscribed. The presenter starts loading the ad in onCreate and hands it back
 * through loadIntAd.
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

class TBWhoHasil : AppCompatActivity(),
    BaseInterface.Ads {
    private lateinit var imgBack: ImageView
    private lateinit var txtWho: TextView
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null
    private val presenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_tbwho_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtWho = findViewById(R.id.txt_who)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        estTB(intent.getDoubleExtra("rentang_lengan", 0.0))

    }

    /**
     * The formula reduces to 0.73 × span + 0.43, so a span of 160 gives 117.23. A zero or negative
     * span skips the formula and displays 0.
     */
    private fun estTB(rentang_lengan: Double){
        var tbwo = 0.0
        if(rentang_lengan > 0){
            tbwo = (0.5 * rentang_lengan) * 2 * 0.73 + 0.43
        }
        val formatter = DecimalFormat("#.##")
        // CEILING rounds up at the second decimal and # drops trailing zeros, so 110.295 shows as
        // 110.3. The decimal separator follows the default locale.
        formatter.roundingMode = RoundingMode.CEILING
        txtWho.text = formatter.format(tbwo).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is false when the activity is only backgrounded, so the ad appears only when
        // the screen is actually closing.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd() {
        if (this.mInterstitialAd != null){
            // Subscribers never see the ad. prefs is set in onCreate, before onPause can run.
            if (!this.prefs!!.is_subscribed){
                this.mInterstitialAd!!.show(this)
            }
        }
    }
}
