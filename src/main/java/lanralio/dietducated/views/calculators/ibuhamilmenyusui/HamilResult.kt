/*
 * Shows a basal energy figure and daily intake targets for a pregnant user, using the extras that
 * Hamil sends. onCreate reads the extras and prints bmr when both weight and height are non-zero;
 * otherwise it shows "N/A" and hides the unit label. akg then fills six targets from an age band
 * plus a trimester increment. When the activity finishes, onPause shows the interstitial ad that
 * the presenter delivered through loadIntAd, if one arrived.
 */
package lanralio.dietducated.views.calculators.ibuhamilmenyusui

import android.os.Bundle
import android.view.View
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

class HamilResult : AppCompatActivity(),
    BaseInterface.Ads {
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null
    private val presenter = AdsPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_ibu_hamil_result)
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        val bb = intent.getDoubleExtra("bb",0.0)
        val tb = intent.getDoubleExtra("tb",0.0)
        val umur = intent.getDoubleExtra("umur",0.0)
        // Falls back to trimester 1 when the extra is absent.
        val trisemester = intent.getIntExtra("trisemester",1)
        val stres = intent.getDoubleExtra("stres",0.0)
        val aktifitas = intent.getDoubleExtra("aktifitas",0.0)

        val formatter = DecimalFormat("#.##")
        formatter.roundingMode = RoundingMode.CEILING

        // 0.0 is the marker Hamil sends for a missing weight or height. The unit label is hidden
        // because "N/A" has no unit.
        if(tb.equals(0.0) || bb.equals(0.0)){
            findViewById<TextView>(R.id.txt_satuan).visibility = View.GONE
            findViewById<TextView>(R.id.txt_bmr).text = "N/A"
        } else {
            findViewById<TextView>(R.id.txt_bmr).text =  formatter.format(bmr(bb,tb,umur)).toString()
        }
        akg(trisemester,umur)
    }

    // Energi Untuk Metabolisme Basal
    fun bmr(bb:Double, tb:Double, umur:Double):Double {
        val bmr:Double
        // Example: 55 kg, 160 cm and age 28 give 655 + 528 + 296 - 131.6 = 1347.4.
        bmr = 655.0 + (9.6 * bb) + (1.85 * tb) - (4.7 * umur)
        return bmr
    }

    //Estimasi Konsumsi Energi Harian Untuk Kehidupan Sehari-hari tanpa Aktivitas Fisik
    fun bee(jkel: String, bb:Double, tb:Double, umur:Double):Double {
        val bee:Double
        // Only the exact string "L" selects the first coefficient set; any other value selects the
        // second.
        if(jkel == "L") {
            bee = 66.5 + (13.75*bb) + (5.003*tb) - (6.775*umur)
        } else {
            bee = 655.1 + (9.563*bb) + (1.850*tb) - (4.676*umur)
        }
        return bee
    }

    //Kebutuhan Energi Harian Total
    fun tee(jkel: String, bb:Double, tb:Double, umur:Double, aktifitas:Double, stress:Double):Double {
        val tee:Double
        // A stress of exactly 0.0 skips the stress factor. Any other value multiplies the
        // activity-scaled result by stress as given.
        tee = if (stress.equals(0.0)) {
            bee(jkel, bb, tb, umur) * aktifitas
        } else {
            (bee(jkel, bb, tb, umur) * aktifitas) * stress
        }
        return tee
    }

    /**
     * Looks up base targets by age band, adds the trimester increment, then writes the results to
     * six text views. The bands are open intervals, so a Double age such as 15.5 falls in the
     * first band. Ages outside 13 to 64 leave every base at 0, so only the increments are shown.
     */
    fun akg(trisemester: Int, umur: Double) {
        var ke = 0.0
        var kp = 0.0
        var kl = 0.0
        var kk = 0.0
        var ka = 0.0
        var ks = 0.0
        if(umur > 12 && umur < 16) {
            ke = 2050.0
            kp = 65.0
            kl = 70.0
            kk = 300.0
            ka = 2100.0
            ks = 29.0
        } else if(umur > 15 && umur < 19) {
            ke = 2100.0
            kp = 65.0
            kl = 70.0
            kk = 300.0
            ka = 2150.0
            ks = 29.0
        } else if(umur > 18 && umur < 30) {
            ke = 2250.0
            kp = 60.0
            kl = 65.0
            kk = 360.0
            ka = 2350.0
            ks = 32.0
        } else if(umur > 29 && umur < 50) {
            ke = 2150.0
            kp = 60.0
            kl = 60.0
            kk = 340.0
            ka = 2350.0
            ks = 30.0
        } else if(umur > 49 && umur < 65) {
            ke = 1800.0
            kp = 60.0
            kl = 50.0
            kk = 280.0
            ka = 2350.0
            ks = 25.0
        }

        // Example: age 25 in trimester 2 gives 2550 for energi, 70 for protein, 67.3 for lemak,
        // 400 for karbohidrat, 2650 for air and 36 for serat. A trimester outside 1 to 3 adds
        // nothing.
        when (trisemester) {
            1 -> {
                //+180 kkal/hari
                //+1 gr protein/hari
                ke += 180.0
                kp += 1.0
                kl += (2.3)
                kk += 25.0
                ka += 300.0
                ks += 3
            }
            //Trimester 2
            2 -> {
                //+300 kkal/hari
                //+10 gr protein/hari
                ke += 300.0
                kp += 10.0
                kl += (2.3)
                kk += 40.0
                ka += 300.0
                ks += 4
            }
            //Trimester 3
            3 -> {
                ke += 300.0
                kp += 30.0
                kl += (2.3)
                kk += 40.0
                ka += 300.0
                ks += 4
            }
        }

        val formatter = DecimalFormat("#.##")
        formatter.roundingMode = RoundingMode.CEILING
        findViewById<TextView>(R.id.txt_total_keb_energi).text =  formatter.format(ke).toString()
        findViewById<TextView>(R.id.txt_total_keb_protein).text =  formatter.format(kp).toString()
        findViewById<TextView>(R.id.txt_total_keb_lemak).text =  formatter.format(kl).toString()
        findViewById<TextView>(R.id.txt_total_keb_karbohidrat).text =  formatter.format(kk).toString()
        findViewById<TextView>(R.id.txt_total_keb_air).text =  formatter.format(ka).toString()
        findViewById<TextView>(R.id.txt_total_keb_serat).text =  formatter.format(ks).toString()
    }

    override fun onPause() {
        super.onPause()
        // isFinishing keeps the ad from showing when the screen is only backgrounded.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        this.mInterstitialAd = interstitialAd
    }

    private fun showIntAd(){
        // mInterstitialAd stays null if the presenter has not delivered an ad before the screen
        // closes, and then nothing is shown.
        if (mInterstitialAd != null){
            if (mInterstitialAd != null){
                mInterstitialAd!!.show(this)
            }
        }
    }
}
