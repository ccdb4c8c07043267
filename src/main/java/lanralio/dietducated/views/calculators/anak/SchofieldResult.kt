/*
 * Reads sex, weight, optional height and age from the intent that started it. It works out a value
 * from constants banded by sex and age, and shows that value rounded up to two decimals. calcBmr
 * combines three lookups, constTB, constBB and constLast. Each lookup splits on "L" against any
 * other sex and on age bands, and constBB and constLast also switch tables on whether a height is
 * present. An interstitial ad stored through loadIntAd is shown when the screen finishes, unless
 * the user is subscribed.
 */
package lanralio.dietducated.views.calculators.anak

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface
import kotlinx.android.synthetic.main.activity_calc_anak_schofield_result.*
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 *
 * Activity Hasil perhitungan Kebutuhan Energi (anak)
 * menggunakan Rumus Schofield
 *
 */

class SchofieldResult : AppCompatActivity(), BaseInterface.Ads {

    /**
     * Stays null until loadIntAd stores an ad; showIntAd shows nothing while it is null.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    private val presenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_schofield_result)

        // Ad loading starts before prefs is set. That order is harmless because prefs is read only
        // in showIntAd, which runs from onPause after onCreate has finished.
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        // handle Click
        this.img_back.setOnClickListener { finish() }


        // Terima Data dari Menu sebelumnya
        val jkel = intent.getStringExtra("jkel").toString()
        val bb = intent.getDoubleExtra("bb", 0.0)
        val tb = intent.getStringExtra("tb")
        val umur = intent.getDoubleExtra("umur", 0.0)

        // An empty height becomes null, and null steers calcBmr and the lookups to the weight-only
        // tables. A missing extra would make tb!! throw.
        val tinggi: String? = if (tb!!.isEmpty()) null else tb

        // format Decimal
        val formatDec = DecimalFormat("#.##")

        // CEILING rounds up at the second decimal, so 668.601 shows as 668.61.
        formatDec.roundingMode = RoundingMode.CEILING

        // Tampilkan hasil kalkulasi
        txt_bmr.text = formatDec.format(calcBmr(jkel, umur, bb, tinggi)).toString()
    }


    /**
     * Without a height the result is bb × constBB ± constLast; with a height, constTB × height is
     * added too. Under age 3 constLast is subtracted, otherwise it is added. Example: female, age
     * 2, weight 12, no height gives 58.3 × 12 − 31 = 668.6. Male, age 5, weight 20, no height
     * gives 22.7 × 20 + 505 = 959.
     */
    fun calcBmr(gender: String, age: Double, bb: Double, tb : String?): Double {
        // Looked up even when tb is null, but used only in the height branch.
        val constantTb = constTB(gender, age)
        val constantBB = constBB(gender, age, tb)
        val constantAkhir = constLast(gender, age, tb)
        return if (tb == null) {
            if (age < 3) {
                (constantBB * bb) - constantAkhir
            } else {
                (constantBB * bb) + constantAkhir
            }
        } else {
            // Input from Schofield has already passed a numeric check when non-empty, so this
            // parse does not fail for it.
            val dTinggi = tb.toDouble()
            if (age < 3) {
                ((constantBB * bb) + (constantTb * (dTinggi))) - constantAkhir
            } else {
                ((constantBB * bb) + (constantTb * (dTinggi))) + constantAkhir
            }
        }
    }

    /**
     * The bands are age below 3 (zero and negative ages included), 3 to under 10, and 10 to under
     * 18. Past the last band it returns 0.0, which drops the weight term.
     */
    fun constBB(gender: String, age: Double, tb: String?): Double {
        return if (tb == null) {
            when (gender) {
                "L" -> if (age < 3) {
                    59.5
                } else if (age >= 3 && age < 10) {
                    22.7
                } else if (age >= 10 && age < 18) {
                    17.7
                } else {
                    0.0
                }
                else -> if (age < 3) {
                    58.3
                } else if (age >= 3 && age < 10) {
                    20.3
                } else if (age >= 10 && age < 18) {
                    13.4
                } else {
                    0.0
                }
            }
        } else {
            when (gender) {
                "L" -> if (age < 3) {
                    0.617
                } else if (age >= 3 && age < 10) {
                    19.6
                } else if (age >= 10 && age < 18) {
                    16.25
                } else {
                    0.0
                }
                else -> if (age < 3) {
                    16.252
                } else if (age >= 3 && age < 10) {
                    // With a height, the female top band ends below 17 rather than 18, the same as
                    // in constTB and constLast.
                    16.97
                } else if (age >= 10 && age < 17) {
                    8.365
                } else {
                    0.0
                }
            }
        }
    }

    /**
     * Takes no height argument, because one table serves both formulas and calcBmr multiplies it
     * by height only when one was given.
     */
    fun constTB(gender: String, age: Double): Double {
        return when (gender) {
            "L" -> if (age < 3) {
                1517.4
            } else if (age >= 3 && age < 10) {
                130.3
            } else if (age >= 10 && age < 18) {
                137.2
            } else {
                0.0
            }
            else -> if (age < 3) {
                1023.3
            } else if (age >= 3 && age < 10) {
                161.8
            } else if (age >= 10 && age < 17) {
                465.0
            } else {
                0.0
            }
        }
    }

    /**
     * Uses the same band edges as constBB, including the shorter female band with a height. An age
     * outside every band gives 0.0, so calcBmr then adds or subtracts nothing.
     */
    fun constLast(gender: String, age: Double, tb: String?): Double {
        return if (tb == null) {
            when (gender) {
                "L" -> if (age < 3) {
                    30.0
                } else if (age >= 3 && age < 10) {
                    505.0
                } else if (age >= 10 && age < 18) {
                    658.0
                } else {
                    0.0
                }
                else -> if (age < 3) {
                    31.0
                } else if (age >= 3 && age < 10) {
                    486.0
                } else if (age >= 10 && age < 18) {
                    692.0
                } else {
                    0.0
                }
            }
        } else {
            when (gender) {
                "L" -> if (age < 3) {
                    616.6
                } else if (age >= 3 && age < 10) {
                    414.9
                } else if (age >= 10 && age < 18) {
                    515.5
                } else {
                    0.0
                }
                else -> if (age < 3) {
                    413.5
                } else if (age >= 3 && age < 10) {
                    371.2
                } else if (age >= 10 && age < 17) {
                    200.0
                } else {
                    0.0
                }
            }
        }
    }

    /**
     * isFinishing limits the ad to the screen being closed, not to a pause such as switching apps.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    /**
     * Stores the loaded ad; until this runs, a finishing screen shows no ad.
     */
    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    /**
     * Reads prefs with !!, so it relies on onCreate having set it.
     */
    private fun showIntAd() {
        if (mInterstitialAd != null && !prefs!!.is_subscribed) {
            mInterstitialAd?.show(this)
        }
    }

}
