/*
 * Shows the waist-to-hip result for the values sent by StatusGiziRasioLP and can show an
 * interstitial ad when the screen closes. onCreate reads the extras and passes them to rasioLP,
 * which computes the ratio, picks a category from the threshold table for the chosen sex, and
 * builds up to three risk notes. The ad is requested through AdsPresenter, which hands it back
 * through loadIntAd; onPause shows it only when the activity is finishing and the user is not
 * subscribed.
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

class StatusGiziRasioLPHasil : AppCompatActivity(), BaseInterface.Ads {

    private lateinit var imgBack : ImageView
    private lateinit var txtRisiko : TextView
    private lateinit var txtrasio : TextView
    private lateinit var txtNilairasio : TextView


    /**
     * The activity passes itself as the BaseInterface.Ads callback, so a loaded ad arrives in
     * loadIntAd.
     */
    private val presenter = AdsPresenter(this)
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_rasio_lpinggang_hasil)

        presenter.loadIntAd(this)
        prefs = Prefs(this)

        imgBack = findViewById(R.id.img_back)
        txtRisiko = findViewById(R.id.txt_risiko)
        txtrasio = findViewById(R.id.txt_rasio)
        txtNilairasio = findViewById(R.id.txt_nilai_rasio)

        imgBack.setOnClickListener { finish() }

        // If the "jkel" extra is missing, toString gives "null", which selects the non-"L" table.
        // Missing numbers default to 0.0.
        val jkel = intent.getStringExtra("jkel").toString()
        val pinggul = intent.getDoubleExtra("pinggul", 0.0)
        val pinggang = intent.getDoubleExtra("pinggang", 0.0)

        rasioLP(jkel, pinggul, pinggang)
    }

    private fun rasioLP(jkel : String, pinggul: Double, pinggang: Double) {
        // Waist divided by hip; for example 85 / 100 gives 0.85.
        val rasio = pinggang / pinggul
        val statusGiziRasioLP: String
        var psngPinggul = ""
        var psngPnggang = ""
        var psngRasio = ""

        if (jkel == "L") {
            // The four ranges cover every real number, and an infinite ratio lands in "Berisiko".
            // Only NaN, from 0.0 / 0.0, reaches else and leaves the status empty. With "L", 0.85
            // falls into "Bagus"; with the other table, the same 0.85 falls into "Rata-Rata".
            when {
                rasio < 0.85 -> statusGiziRasioLP = "Sangat Bagus"
                rasio >= 0.85 && rasio < 0.9 -> statusGiziRasioLP = "Bagus"
                rasio >= 0.9 && rasio < 0.95 -> statusGiziRasioLP = "Rata-Rata"
                rasio >= 0.95 -> statusGiziRasioLP = "Berisiko"
                else -> statusGiziRasioLP = ""
            }
            // Each note is set independently and stays empty otherwise. The first two end in a
            // newline so the notes stack on separate lines.
            if (pinggang > 94) {
                psngPnggang = "Lingkar Pinggang : Meningkat.\n"
            }
            if (pinggul > 102) {
                psngPinggul = "Lingkar Pinggul : Meningkat Drastis.\n"
            }
            // This uses a strict > 0.90, so a ratio of exactly 0.90 is "Rata-Rata" but gets no
            // ratio note.
            if (rasio > 0.90) {
                psngRasio = "Rasio Pinggal-Pinggul : Meningkat Drastis."
            }
        } else {
            when {
                rasio < 0.75 -> statusGiziRasioLP = "Sangat Bagus"
                rasio >= 0.75 && rasio < 0.8 -> statusGiziRasioLP = "Bagus"
                rasio >= 0.8 && rasio < 0.86 -> statusGiziRasioLP = "Rata-Rata"
                rasio >= 0.86 -> statusGiziRasioLP = "Berisiko"
                else -> statusGiziRasioLP = ""
            }
            if (pinggang > 80) {
                psngPnggang = "Lingkar Pinggang : Meningkat.\n"
            }
            if (pinggul > 82) {
                psngPinggul = "Lingkar Pinggul : Meningkat Drastis.\n"
            }
            // This uses >= 0.85, so a ratio of 0.85, which is "Rata-Rata" here, already gets the
            // ratio note.
            if (rasio >= 0.85) {
                psngRasio = "Rasio Pinggal-Pinggul : Meningkat Drastis."
            }
        }
        // CEILING rounds up at the second decimal, so 0.8412 shows as "0.85". "#.##" drops
        // trailing zeros, so 0.8 shows as "0.8". The decimal separator follows the default locale.
        val output_rasio = DecimalFormat("#.##")
        output_rasio.roundingMode = RoundingMode.CEILING
        txtNilairasio.text = output_rasio.format(rasio).toString()
        txtrasio.text = statusGiziRasioLP
        txtRisiko.text = "$psngPnggang$psngPinggul$psngRasio"
    }

    override fun onPause() {
        super.onPause()
        // isFinishing is true only when the screen is closing, for example through back or finish,
        // so a pause caused by another app shows no ad.
        if (isFinishing) showIntAd()
    }

    override fun loadIntAd(interstitialAd: InterstitialAd?) {
        mInterstitialAd = interstitialAd
    }

    /**
     * Nothing is shown if the ad has not arrived yet or if prefs marks the user as subscribed.
     */
    private fun showIntAd() {
        if (mInterstitialAd != null) {
            if (!prefs.is_subscribed)
                mInterstitialAd!!.show(this)
        }
    }

}
