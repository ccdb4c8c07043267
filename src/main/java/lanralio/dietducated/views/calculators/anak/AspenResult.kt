/*
 * Reads the extras sent by Aspen, computes an energy estimate and shows it rounded up to at most
 * two decimals. When kelompokUsia is "Bulan" it reveals the formula views and uses the formula
 * based on weight and a month band. Otherwise it uses the formula built from sex, weight, height
 * in metres, age and activity factor, assembled from small per-sex constant helpers. An
 * interstitial arrives through loadIntAd. onPause shows it only when the activity is finishing, an
 * ad is stored and Prefs reports no subscription.
 */
package lanralio.dietducated.views.calculators.anak

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Shows the estimated energy requirement from the intent extras and may show an interstitial ad
 * when the screen is closed.
 */
class AspenResult : AppCompatActivity(), BaseInterface.Ads {
    private lateinit var imgBack: ImageView
    private lateinit var txtEer : TextView
    private val presenter = AdsPresenter(this)
    /**
     * Set only through loadIntAd; while it is null, showIntAd shows nothing.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private var prefs: Prefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_aspen_result)

        txtEer = findViewById(R.id.txt_eer)
        imgBack = findViewById(R.id.img_back)

        imgBack.setOnClickListener {
            finish()
        }

        // toString on a missing extra gives the text "null", which the sex helpers treat like "P"
        // because they test only for "L".
        val jkel = intent.getStringExtra("jkel").toString()
        val bb = intent.getDoubleExtra("bb", 0.0)
        val tb = intent.getDoubleExtra("tb", 0.0)
        val umur = intent.getDoubleExtra("umur", 0.0)
        val kelompokUsia = intent.getStringExtra("kelompokUsia").toString()
        val akt = intent.getDoubleExtra("aktifitas", 0.0)

        // CEILING rounds up at the second decimal, so 1326.301 shows as 1326.31; trailing zeros
        // are dropped, so 1326.3 shows as 1326.3.
        val df = DecimalFormat("#.##")
        df.roundingMode = RoundingMode.CEILING
        if (kelompokUsia == "Bulan"){
            findViewById<TextView>(R.id.txt_title_rumus).setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ctn_rumus_eer).setVisibility(View.VISIBLE)
            // Example: bb 8, umur 5 gives 712 - 100 + 56 = 668.
            var eer = eerUnder3(bb, umur)
            findViewById<TextView>(R.id.txt_eer).setText(df.format(eer).toString())
            rmsEer()
        } else {
            var eer = eerUp3(jkel, bb, tb, umur, akt)
            findViewById<TextView>(R.id.txt_eer).setText(df.format(eer).toString())
        }

        presenter.loadIntAd(this)
        prefs = Prefs(this)
    }

    /**
     * Fixed formula text for each month band; its constants are the ones eerUnder3 gets from
     * constUnder3.
     */
    private fun rmsEer(){
        findViewById<TextView>(R.id.txt_rumus_eer1).setText("0-3 bln = (89 * BB) - 100) + 175")
        findViewById<TextView>(R.id.txt_rumus_eer2).setText("4-6 bln = (89 * BB) - 100) + 56")
        findViewById<TextView>(R.id.txt_rumus_eer3).setText("7-12 bln = (89 * BB) - 100) + 22")
        findViewById<TextView>(R.id.txt_rumus_eer4).setText("13-36 bln = (89 * BB) - 100) + 20")
    }

    /**
     * Builds the same expression as eerUnder3 as text, with the weight and band constant filled
     * in.
     */
    fun rmsUnder3(bb: Double, age: Double): String{
        return "(89.0 * " + bb + ") - 100 + " + constUnder3(age)
    }


    fun eerUnder3(bb: Double, age: Double): Double{
        return (89.0 * bb) - 100 + constUnder3(age)
    }

    /**
     * Half-open ranges: [0,4) gives 175, [4,7) gives 56, [7,13) gives 22. Everything else,
     * including 13 and negative ages, gives 20.
     */
    fun constUnder3(age: Double): Int{
        when {
            age >= 0.0 && age < 4.0 -> {
                return 175
            }
            age >= 4.0 && age < 7.0 -> {
                return 56
            }
            age >= 7.0 && age < 13.0 -> {
                return 22
            }
            else -> {
                return 20
            }
        }
    }

    fun eerUp3(gender: String, bb: Double, tb: Double, age: Double, activities: Double): Double{
        // The activity factor scales the weight and height terms together. Example: "L", bb 20,
        // tb 1.1, age 5, factor 1.0 gives 88.5 - 309.5 + 534 + 993.3 + 20 = 1326.3.
        return constUp3Sub(gender) - (constUp3Age(gender)*age) + (activities * ((constUp3GenderBB(gender) * bb) + (constUp3GenderTB(gender) * tb))) + constUp3Plus(age)
    }


    /**
     * Each sex helper tests only for "L"; any other string, including "P", gets the second value.
     */
    fun constUp3Sub(gender: String): Double{
        if (gender == "L"){
            return 88.5
        } else {
            return 135.3
        }

    }

    fun constUp3Age(gender: String): Double{
        if (gender == "L"){
            return 61.9
        } else {
            return 30.8
        }

    }

    fun constUp3GenderBB(gender: String): Double{
        if (gender == "L"){
            return 26.7
        } else {
            return 10.0
        }

    }

    fun constUp3GenderTB(gender: String): Double{
        if (gender == "L"){
            return 903.0
        } else {
            return 934.0
        }

    }

    /**
     * Ages in [3,9) add 20; every other age, including ages below 3, adds 25.
     */
    fun constUp3Plus(age: Double): Double{
        if (age >= 3.0 && age < 9.0){
            return 20.0
        } else {
            return 25.0
        }

    }

    /**
     * Any exception from showing the ad is logged and does not propagate out of onPause.
     */
    override fun onPause() {
        super.onPause()

        // isFinishing limits the ad to a real close, such as the back icon calling finish, rather
        // than a pause while another screen covers this one.
        if (isFinishing) try {
            showIntAd()
        } catch (e: Exception){
            Log.d("Test ad", e.message.toString())
        }

    }

    /**
     * prefs is assigned at the end of onCreate, which completes before any onPause, so the
     * non-null assertion depends on that order.
     */
    private fun showIntAd(){
        if (mInterstitialAd != null){
            if (!prefs!!.is_subscribed){
                mInterstitialAd?.show(this)

            }
        }
    }

    /**
     * Stores whatever ad is passed in; a null argument clears the stored ad, so showIntAd then
     * does nothing.
     */
    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }
}
