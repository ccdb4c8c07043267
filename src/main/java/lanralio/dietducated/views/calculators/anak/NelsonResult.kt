package lanralio.dietducated.views.calculators.anak

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface
import kotlinx.android.synthetic.main.activity_calc_anak_nelson_result.*
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 *
 * Activity Hasil perhitungan Kebutuhan Energi anak bayi
 * menggunakan Rumus Nelson
 *
 */

class NelsonResult : AppCompatActivity(), BaseInterface.Ads {

    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    private val presenter = AdsPresenter(this)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_nelson_result)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        // handle Click
        this.img_back.setOnClickListener { finish() }


        // Terima Data dari Menu sebelumnya
        val umur = intent.getDoubleExtra("umur", 0.0)
        // If the extra is missing, toString turns null into "null", which bbi treats as years.
        val kelompokUsia = intent.getStringExtra("kelompokUsia").toString()

        // format Decimal
        val formatDec = DecimalFormat("#.##")

        // CEILING always rounds up at two decimals, so 533.611 shows as 533.62. "#.##" drops
        // trailing zeros, so 14.0 shows as 14.
        formatDec.roundingMode = RoundingMode.CEILING

        // Tampilkan hasil kalkulasi
        txt_bbi.text = formatDec.format(bbi(umur, kelompokUsia)).toString()
        txt_energi.text = formatDec.format(kebEnergi(bbi(umur, kelompokUsia))).toString()
    }


    /**
     * Each factor is applied to the running total, not to the base. The result is
     * bbi*50*1.1*1.12*1.25*1.05*1.1; for bbi 6 that is 300, 330, 369.6, 462, 485.1, 533.61.
     */
    fun kebEnergi(bbi: Double): Double {
        // Energi dasar, lalu ditambah tiap faktor secara berurutan
        val Ek = bbi * 50
        val withEf = Ek + Ek * 0.1
        val withSh = withEf + 0.12 * withEf
        val withFe = withSh + 0.25 * withSh
        val withDyn = withFe + 0.05 * withFe

        return withDyn + 0.1 * withDyn
    }

    /**
     * The unit check must come first, because month ages also pass 0 < age < 7. Examples: 6 months
     * gives (6+9)/2 = 7.5, 3 years gives 14, 6 years gives 20, and 8 years gives (56-5)/2 = 25.5.
     */
    fun bbi(age: Double, kelompokUsia: String): Double {
        return when {
            kelompokUsia == "Bulan" -> {
                (age + 9) / 2
            }
            age > 0 && age < 7 -> {
                (age * 2) + 8
            }
            else -> {
                ((age * 7) - 5) / 2
            }
        }
    }

    /**
     * Keep the branches identical to bbi so the displayed formula matches the computed value.
     */
    fun rumusBbi(age: Double, kelompokUsia: String): String {
        return when {
            kelompokUsia == "Bulan" -> {
                "(" + age.toString() + " + 9) / 2"
            }
            age > 0 && age < 7 -> {
                "(" + age.toString() + " * 2) + 8"
            }
            else -> {
                "((" + age.toString() + " * 7) - 5) / 2"
            }
        }
    }


    /**
     * The ad is shown on leaving the screen, only if one was loaded and the user is not
     * subscribed.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    /**
     * prefs is set in onCreate, which runs before onPause can call this.
     */
    private fun showIntAd() {
        if (mInterstitialAd != null && !prefs!!.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }

}
