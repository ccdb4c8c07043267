/*
 * Reads the five extras sent by BBRabito, computes three weight estimates from linear equations
 * over the measurements, and shows each one rounded in its own TextView. AdsPresenter starts
 * loading an interstitial in onCreate and passes the result back through loadIntAd, which stores
 * it. onPause then shows that ad when the screen is finishing. prefs must be created in onCreate
 * before onPause reads is_subscribed.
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

class BBRabitoHasil : AppCompatActivity(), BaseInterface.Ads {

    /**
     * Stays null until the presenter calls loadIntAd, and showIntAd does nothing while it is null.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var prefs: Prefs
    private lateinit var txtRabito1: TextView
    private lateinit var txtRabito2: TextView
    private lateinit var txtRabito3: TextView
    private lateinit var imgBack: ImageView

    /**
     * Created during field initialisation with this activity as the target for the loadIntAd
     * callback.
     */
    private val presenter: AdsPresenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_bbrabito_hasil)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        txtRabito3 = findViewById(R.id.txt_rabito3)
        txtRabito2 = findViewById(R.id.txt_rabito2)
        txtRabito1 = findViewById(R.id.txt_rabito1)
        imgBack = findViewById(R.id.imgBack)

        imgBack.setOnClickListener { finish() }

        val jkel = intent.getStringExtra("jkel")
        // A missing extra reads as 0.0, which estBBRabito treats as invalid.
        val lingkar_perut = intent.getDoubleExtra("lingkar_perut", 0.0)
        val subskapular = intent.getDoubleExtra("subskapular", 0.0)
        val lingkar_lengan = intent.getDoubleExtra("lingkar_lengan", 0.0)
        val lingkar_betis = intent.getDoubleExtra("lingkar_betis", 0.0)
        estBBRabito(jkel!!, lingkar_perut, subskapular, lingkar_lengan, lingkar_betis)

    }

    /**
     *  Estimasi BB menggunakan rumus Rabito
     */
    private fun estBBRabito(
        jkel: String,
        lp: Double,
        subskap: Double,
        lla: Double,
        lb: Double
    ) {
        val rabito1: Double
        val rabito2: Double
        val rabito3: Double

        // All four values must be positive. A zero or negative value makes all three results 0.0.
        if (lla > 0.0 && lp > 0.0 && lb > 0.0 && subskap > 0.0) {
            // Any value other than "L" or "P" falls back to 1, the same as "L".
            val sex: Int = when (jkel) {
                "L" -> 1
                "P" -> 2
                else -> 1
            }

            rabito1 = (0.503 * lla) + (0.5634 * lp) + (1.318 * lb) + (0.0339 * subskap) - 43.156

            // Leaves out subskap. For example, lla 25, lp 80 and lb 30 give 12.02 + 45.168 + 39.48
            // − 42.245 = 54.423.
            rabito2 = (0.4808 * lla) + (0.5646 * lp) + (1.316 * lb) - 42.245

            // Sex subtracts 4.8689 for "L" and 9.7378 for "P", then the constant 32.9241.
            rabito3 = (0.5759 * lla) + (0.5263 * lp) + (1.2452 * lb) - (sex * 4.8689) - 32.9241

        } else {
            rabito1 = 0.0
            rabito2 = 0.0
            rabito3 = 0.0
        }

        // CEILING rounds toward positive infinity at two decimals, and "#" drops trailing zeros.
        // So 54.423 shows as "54.43", 54.4 as "54.4", and −1.234 as "−1.23".
        val dec = DecimalFormat("#.##")
        dec.roundingMode = RoundingMode.CEILING

        txtRabito1.text = dec.format(rabito1)
        txtRabito2.text = dec.format(rabito2)
        txtRabito3.text = dec.format(rabito3)
    }

    /**
     * The interstitial is shown when this screen is finishing, and only if an ad has loaded and
     * the user is not subscribed.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    /**
     * Called back by AdsPresenter. A null argument replaces any ad stored earlier.
     */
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

}
