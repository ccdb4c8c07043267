/*
 * Reads the values sent by Menyusui, shows a BMR figure when weight and height are both nonzero,
 * and fills the daily intake fields through akg. An interstitial ad is requested at start-up and
 * stored when it comes back through loadIntAd. It is shown from onPause only while the activity is
 * finishing.
 */
package lanralio.dietducated.views.calculators.ibuhamilmenyusui

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface

import java.math.RoundingMode
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_calc_ibu_menyusui_result.*

class MenyusuiResult : AppCompatActivity(), BaseInterface.Ads {
    private var interstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_ibu_menyusui_result)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        img_back.setOnClickListener { finish() }

        // Each read has a default of 0.0 or 0, so a missing extra yields zero rather than an
        // error. A zero age falls into the else band of akg.
        val bbIni = intent.getDoubleExtra("bb", 0.0)
        val tbIni = intent.getDoubleExtra("tb", 0.0)
        val age = intent.getDoubleExtra("umur", 0.0)
        val usiaMen = intent.getIntExtra("usiamenyusui", 0)
        val stresIni = intent.getDoubleExtra("stres", 0.0)
        val aktifitasIni = intent.getDoubleExtra("aktifitas", 0.0)


        val df = DecimalFormat("#.##")
        // The pattern #.## with CEILING keeps at most two decimals, rounds upward and drops
        // trailing zeros. For example, 1338.121 becomes 1338.13 and 1338.0 becomes 1338.
        df.roundingMode = RoundingMode.CEILING

        if (tbIni.equals(0.0) || bbIni.equals(0.0)) {
            txt_satuan.visibility = View.GONE
            txt_bmr.text = "N/A"
        } else {
            // Example: weight 55, height 160 and age 30 give 655 + 528 + 296 - 141 = 1338.
            txt_bmr.text = df.format(bmr(bbIni, tbIni, age)).toString()
        }

        akg(usiaMen, age)
    }

    // Property initializers run during construction, so presenter already exists when onCreate
    // uses it, even though it is declared further down.
    private val presenter: AdsPresenter = AdsPresenter(this)

    override fun onPause() {
        super.onPause()

        // Showing the ad only while finishing ties it to leaving the screen, for example through
        // img_back calling finish(), and not to the app going to the background.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(data: InterstitialAd?) {
        interstitialAd = data
    }

    private fun showIntAd() {
        interstitialAd?.show(this)
    }

    //    Fungsi Hitung TEE
    fun tee(jkel: String, bb: Double, tb: Double, umur: Double, aktifitas: Double, stress: Double): Double {
        // A stress value of exactly 0.0 is skipped rather than zeroing the product.
        return if (stress.equals(0.0)) {
            (bee(jkel, bb, tb, umur) * aktifitas)
        } else {
            (bee(jkel, bb, tb, umur) * aktifitas * stress)
        }
    }

    //    Fungsi Hitung BEE
    fun bee(jkel: String, bb: Double, tb: Double, umur: Double): Double {
        var beeV = 0.0
        // Only the exact string L selects the first coefficient set. Any other value, including
        // lower-case l, uses the second.
        if ((jkel) == "L") {
            beeV = 66.5 + (13.75 * bb) + (5.003 * tb) - (6.775 * umur)
        } else {
            beeV = 655.1 + (9.563 * bb) + (1.85 * tb) - (4.676 * umur)
        }

        return beeV
    }

    //    Fungsi Hitung AKG
    fun akg(usiamenyusui: Int, umur: Double) {
        var energi = 2150.0
        var protein = 60.0
        var lemak = 50.0
        var karbo = 300.0
        var serat = 30.0
        var air = 2350.0

        // The bands are open intervals, and the first match wins, so 15.0 and 15.5 land in the
        // first band and 16.0 in the second. Ages at or below 12, or at or above 65, zero every
        // base value, which leaves only the nursing additions.
        when {
            umur > 12.0 && umur < 16.0 -> {
                energi = 2050.0
                protein = 65.0
                lemak = 70.0
                serat = 29.0
                air = 2100.0
            }
            umur > 15.0 && umur < 19.0 -> {
                energi = 2100.0
                protein = 65.0
                lemak = 70.0
                serat = 29.0
                air = 2150.0
            }
            umur > 18.0 && umur < 30.0 -> {
                energi = 2250.0
                lemak = 65.0
                karbo = 360.0
                serat = 32.0
            }
            umur > 29.0 && umur < 50.0 -> {
                lemak = 60.0
                karbo = 340.0
            }
            umur > 49.0 && umur < 65.0 -> {
                energi = 1800.0
                karbo = 280.0
                serat = 25.0
            }
            else -> {
                energi = 0.0
                protein = 0.0
                lemak = 0.0
                karbo = 0.0
                serat = 0.0
                air = 0.0
            }
        }

        // Position 0 gets one set of additions and every other position gets the other. Example,
        // age 25 at position 0: energi 2250 + 330 = 2580, protein 60 + 20 = 80, lemak 65 + 2.2 =
        // 67.2, karbo 360 + 45 = 405, serat 32 + 5 = 37, air 2350 + 800 = 3150.
        var kebEnergi = energi + if (usiamenyusui == 0) {
            330.0
        } else {
            400.0
        }

        var kebProtein = protein + if (usiamenyusui == 0) {
            20.0
        } else {
            15.0
        }

        var kebLemak = lemak + 2.2

        var kebKarbo = karbo + 45.0

        var kebSerat = serat + if (usiamenyusui == 0) {
            5.0
        } else {
            6.0
        }

        var kebAir = air + if (usiamenyusui == 0) {
            800.0
        } else {
            650.0
        }

        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        txt_total_keb_energi.text = df.format(kebEnergi).toString()
        txt_total_keb_protein.text = df.format(kebProtein).toString()
        txt_total_keb_lemak.text = df.format(kebLemak).toString()
        txt_total_keb_karbohidrat.text = df.format(kebKarbo).toString()
        txt_total_keb_air.text = df.format(kebAir).toString()
        txt_total_keb_serat.text = df.format(kebSerat).toString()
    }

    //    Fungsi Hitung BMR
    fun bmr(bb: Double, tb: Double, umur: Double): Double {
        return 655.0 + (9.6 * bb) + (1.85 * tb) - (4.7 * umur)
    }
}
