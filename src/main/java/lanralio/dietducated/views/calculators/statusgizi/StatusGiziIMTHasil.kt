/*
 * Shows the result for the values sent by StatusGiziIMT. onCreate reads the "bb", "tb" and "cacat"
 * extras, and imt turns them into a ratio and three labels, one per classification table, which it
 * writes to four TextViews. An interstitial ad is requested through AdsPresenter during onCreate.
 * loadIntAd stores the ad in mInterstitialAd, and onPause shows it only when the activity is
 * finishing and the user is not subscribed. Back navigation depends on login_state_imt in the same
 * way as on the input screen.
 */
package lanralio.dietducated.views.calculators.statusgizi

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

class StatusGiziIMTHasil : AppCompatActivity(), BaseInterface.Ads {

    private val presenter = AdsPresenter(this)
    private var prefs: Prefs? = null
    private lateinit var imgBack: ImageView
    private lateinit var txtStandartKemenkes: TextView
    private lateinit var txtStandartWho: TextView
    private lateinit var txtStandartAsia: TextView
    private lateinit var txtImt: TextView
    /**
     * Stays null until loadIntAd stores an ad. If none has arrived by the time the screen
     * finishes, no ad is shown.
     */
    private var mInterstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_status_gizi_imt_hasil)
        presenter.loadIntAd(this)
        prefs = Prefs(this)

        imgBack = findViewById(R.id.imgBack)
        if (prefs?.login_state_imt == "0") {
            imgBack.setImageDrawable(resources.getDrawable(R.drawable.logo_plain))
        } else {
            imgBack.setOnClickListener {
                finish()
            }
        }

        txtStandartKemenkes = findViewById(R.id.txt_standart_kemenkes)
        txtStandartWho = findViewById(R.id.txt_standart_who)
        txtStandartAsia = findViewById(R.id.txt_standart_asia)
        txtImt = findViewById(R.id.txt_imt)

        val i = intent
        // A missing extra reads as 0.0. For cacat this means the unadjusted formula is used.
        val bb = i.getDoubleExtra("bb", 0.0)
        val tb = i.getDoubleExtra("tb", 0.0)
        val cacat = i.getDoubleExtra("cacat", 0.0)

        imt(bb, tb, cacat)

    }

    private fun imt(bb: Double, tb: Double, cacat: Double) {

        // langkah 1. Mencari Nilai BMI (berat badan disesuaikan dengan persentase cacat)
        val bmi: Double = if (cacat == 0.0) {
            // tb is divided by 100 before squaring. For bb 70 and tb 175: 1.75 * 1.75 = 3.0625,
            // and 70 / 3.0625 ≈ 22.857.
            val nilai_tb = tb / 100
            bb / (nilai_tb * nilai_tb)
        } else {
            val prosentase_cacat = cacat / 100
            // Dividing by (1 - fraction) raises bb. With cacat 10, 70 / 0.9 ≈ 77.78, and 77.78 /
            // 3.0625 ≈ 25.397.
            val bb_ditambah = bb / (1 - prosentase_cacat)
            val nilai_tb = tb / 100
            bb_ditambah / (nilai_tb * nilai_tb)
        }

        // langkah2. Menentukan status gizi
        var standart_who = ""
        var standart_depkes = ""
        var standart_asia = ""
        // berdasarkan standart masyarkat asia
        if (bmi < 18.5) {
            standart_asia = "Kurus (underweight)"
        } else if (bmi >= 18.5 && bmi < 23.0) {
            standart_asia = "Normal"
        } else if (bmi >= 23.0 && bmi < 27.0) {
            standart_asia = "Gemuk (Overweight)"
        } else if (bmi >= 27.0) {
            standart_asia = "Obesitas"
        }
        // berdasrakan who
        if (bmi < 18.5) {

            // Below 18.5, WHO splits the range at 16 and 17, while depkes uses a single cut-off at
            // 17.
            standart_who = if (bmi < 16.0) {
                "Kurus Tingkat Berat"
            } else if (bmi >= 16.0 && bmi < 17.0) {
                "Kurus Tingkat Sedang"
            } else if (bmi >= 17.0 && bmi <= 18.5) {
                "Kurus Tingkat Ringan"
            } else {
                ""
            }
            // The under-weight depkes label is set here. The block below only overwrites it when
            // bmi is 18.5 or above.
            standart_depkes = if (bmi < 17.0) {
                "Kekurangan berat badan tingkat berat"
            } else if (bmi >= 17.0 && bmi < 18.5) {
                "Kekurangan berat badan tingkat ringan"
            } else {
                ""
            }
        } else if (bmi >= 18.5 && bmi < 25.0) {
            standart_who = "Normal"
        } else if (bmi >= 25.0 && bmi < 30.0) {
            standart_who = "Pre-Obesitas"
        } else if (bmi >= 30.0) {

            standart_who = if (bmi >= 30.0 && bmi < 35.0) {
                "Obesitas Kelas 1"
            } else if (bmi >= 35.0 && bmi < 40.0) {
                "Obesitas Kelas 2"
            } else {
                "Obesitas Kelas 3"
            }
        }
        // berdasarkan depkes, di atas batas kurus
        if (bmi >= 18.5) {
            // Exactly 25.0 counts as Normal here, while the WHO branch above already labels it
            // Pre-Obesitas. 25.397 falls in the light band (above 25, up to 27), and anything
            // above 27 gets the heavy label.
            standart_depkes = if (bmi >= 18.5 && bmi <= 25.0) {
                "Normal"
            } else if (bmi >= 25.0) {
                if (bmi > 25.0 && bmi <= 27.0) {
                    "Kelebihan berat badan ringan"
                } else {
                    "Kelebihan berat badan berat"
                }
            } else {
                ""
            }
        }

        val df = DecimalFormat("#.##")
        // CEILING rounds up at the second decimal, and "#.##" drops trailing zeros. So 22.857
        // shows as 22.86 and 25.397 shows as 25.4.
        df.roundingMode = RoundingMode.CEILING

        txtImt.text = df.format(bmi)
        txtStandartWho.text = standart_who
        txtStandartAsia.text = standart_asia
        txtStandartKemenkes.text = standart_depkes
    }

    /**
     * The interstitial is shown as this screen is finishing, not when it opens.
     */
    override fun onPause() {
        super.onPause()
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(mInterstitialAd: InterstitialAd?) {
        // Stores the ad it is given, which may be null. showIntAd reads this field later.
        this.mInterstitialAd = mInterstitialAd
    }

    private fun showIntAd() {
        if (mInterstitialAd != null) {
            // prefs is always assigned in onCreate, so it is set by the time onPause runs.
            // Subscribers never see the ad.
            if (!prefs!!.is_subscribed)
                mInterstitialAd?.show(this)
        }
    }
}
