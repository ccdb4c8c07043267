/*
 * Serves as the calculator menu: each card in the layout opens one calculator activity. Some cards
 * always open their calculator, while the rest first check the subscription flag in Prefs and show
 * a subscribe dialog instead when it is false. The same flag decides in onCreate whether a banner
 * ad is requested. A BillingClientWrapper is created and connected before any listener is
 * attached, and the dialog later calls it with a plan index. As the BaseInterface.Billing callback
 * target, the activity gets a loading toast, and recreateActivity replaces this screen with Main.
 */
package lanralio.dietducated.views.calculators

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.services.BillingClientWrapper
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.calculators.anak.Aspen
import lanralio.dietducated.views.calculators.anak.Nelson
import lanralio.dietducated.views.calculators.anak.Schofield
import lanralio.dietducated.views.calculators.anak.ZScore
import lanralio.dietducated.views.calculators.energi.BrocaCalculator
import lanralio.dietducated.views.calculators.energi.HeDewasa
import lanralio.dietducated.views.calculators.energi.MifflinCalculator
import lanralio.dietducated.views.calculators.estimasibb.BBBeralOrozco
import lanralio.dietducated.views.calculators.estimasibb.BBBuckley
import lanralio.dietducated.views.calculators.estimasibb.BBCumlea
import lanralio.dietducated.views.calculators.estimasibb.BBRabito
import lanralio.dietducated.views.calculators.estimasitb.TBBapen
import lanralio.dietducated.views.calculators.estimasitb.TBCeredea
import lanralio.dietducated.views.calculators.estimasitb.TBCumlea
import lanralio.dietducated.views.calculators.estimasitb.TBFatmah
import lanralio.dietducated.views.calculators.estimasitb.TBGauld
import lanralio.dietducated.views.calculators.estimasitb.TBGray
import lanralio.dietducated.views.calculators.estimasitb.TBHickson
import lanralio.dietducated.views.calculators.estimasitb.TBMitchell
import lanralio.dietducated.views.calculators.estimasitb.TBRabito
import lanralio.dietducated.views.calculators.estimasitb.TBWho
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Hamil
import lanralio.dietducated.views.calculators.ibuhamilmenyusui.Menyusui
import lanralio.dietducated.views.calculators.lansia.HarrisBenedict
import lanralio.dietducated.views.calculators.lansia.SchofieldLansia
import lanralio.dietducated.views.calculators.statusgizi.BeratBadanIdeal
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziIMT
import lanralio.dietducated.views.calculators.statusgizi.StatusGiziRasioLP
import lanralio.dietducated.views.calculators.waterrequirement.HollidaySegar
import lanralio.dietducated.views.main.Main

/**
 * Implements BaseInterface.Billing so the wrapper created in onCreate can report back to this
 * screen.
 */
class MainKalkulator : AppCompatActivity() , BaseInterface.Billing{
    // Ads
    lateinit var mAdView : AdView
    // Init
    private lateinit var prefs: Prefs
    /**
     * Assigned and connected in onCreate before any click listener exists, so the dialog's plan
     * buttons never reach it while it is still uninitialized.
     */
    private lateinit var billingClientWrapper: BillingClientWrapper
    private lateinit var imgBack: ImageView
    private lateinit var txtUsul: TextView

    /**
     * Does all setup in one pass, in this order: preferences, the ad decision, the billing
     * connection, the header actions, then one listener per calculator card.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_kalkulator)

        // Has to come before the ad check on the next lines, because that check reads the
        // subscription flag.
        prefs = Prefs(this)
        mAdView = findViewById(R.id.adView)
        // Subscribers never get an ad request, so the banner view stays empty for them. The check
        // runs only here, so a later change in subscription status does not load or clear ads
        // until the activity is created again.
        if (!prefs.is_subscribed) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        // The activity is passed as both constructor arguments. startConnection is called right
        // away so billing is connecting by the time the user can open the subscribe dialog.
        billingClientWrapper = BillingClientWrapper(this, this)
        billingClientWrapper.startConnection()

        txtUsul = findViewById(R.id.txt_usul)
        imgBack = findViewById(R.id.img_back)
        // Only closes this activity and returns to whatever screen launched it. Nothing is passed
        // back.
        imgBack.setOnClickListener { finish() }

        // Builds a mailto URI with a URL-encoded subject (spaces written as %20) and wraps it in a
        // chooser, so the user picks which app handles it.
        txtUsul.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("mailto:support@mail.example?subject=Usulan%20kalkulator%20untuk%20Dietducate%20App")
            }
            startActivity(Intent.createChooser(intent, "Masukan dan saran untuk kami"))
        }

        // Not gated: this card and the cards for IMT, BBI, Broca and KMS open their calculator
        // whatever the subscription flag says.
        findViewById<CardView>(R.id.option_dewasa).setOnClickListener { startActivity(Intent(this@MainKalkulator, HeDewasa::class.java)) }
        // Gated pattern repeated for every remaining card: if the flag is false, the tap opens the
        // subscribe dialog and no activity starts. If it is true, the mapped calculator starts.
        // Adding a calculator means copying this block with a new card id and activity class.
        findViewById<CardView>(R.id.option_mifflin).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, MifflinCalculator::class.java)) }
        }
        findViewById<CardView>(R.id.option_rasio_lp).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, StatusGiziRasioLP::class.java)) }
        }
        findViewById<CardView>(R.id.option_imt).setOnClickListener { startActivity(Intent(this@MainKalkulator, StatusGiziIMT::class.java)) }
        findViewById<CardView>(R.id.option_bbi).setOnClickListener { startActivity(Intent(this@MainKalkulator, BeratBadanIdeal::class.java)) }
        findViewById<CardView>(R.id.option_broca).setOnClickListener { startActivity(Intent(this@MainKalkulator, BrocaCalculator::class.java)) }

        // The weight-estimate cards (prefixed bb) and the height-estimate cards (prefixed tb)
        // below each map one card id to one activity. The ids and class names do not always match
        // in spelling, for example option_bb_chumlea opens BBCumlea and option_bb_buchley opens
        // BBBuckley.
        findViewById<CardView>(R.id.option_bb_chumlea).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, BBCumlea::class.java)) }
        } // Chumlea
        findViewById<CardView>(R.id.option_bb_rabito).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, BBRabito::class.java)) }
        } // Rabito
        findViewById<CardView>(R.id.option_bb_beral_orozco).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, BBBeralOrozco::class.java)) }
        } // Beral Orozco
        findViewById<CardView>(R.id.option_bb_buchley).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, BBBuckley::class.java)) }
        } // Buckley

        findViewById<CardView>(R.id.option_tb_chumlea).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBCumlea::class.java)) }
        } // Chumlea
        findViewById<CardView>(R.id.option_tb_bapen).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBBapen::class.java)) }
        } // Bapen
        findViewById<CardView>(R.id.option_tb_hickson).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBHickson::class.java)) }
        } // Hickson
        findViewById<CardView>(R.id.option_tb_gauld).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBGauld::class.java)) }
        } // Gauld
        findViewById<CardView>(R.id.option_tb_gray).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBGray::class.java)) }
        } // Gray
        findViewById<CardView>(R.id.option_tb_ceredea).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBCeredea::class.java)) }
        } // Ceredea
        findViewById<CardView>(R.id.option_tb_fatmah).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBFatmah::class.java)) }
        } // Fatmah
        findViewById<CardView>(R.id.option_tb_mitchell).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBMitchell::class.java)) }
        } // Mitchell
        findViewById<CardView>(R.id.option_tb_rabito).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBRabito::class.java)) }
        } // Rabito
        findViewById<CardView>(R.id.option_tb_who).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, TBWho::class.java)) }
        } // Who

        findViewById<CardView>(R.id.option_aspen).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, Aspen::class.java)) }
        } // Aspen
        findViewById<CardView>(R.id.option_nelson).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, Nelson::class.java)) }
        } // Nelson
        findViewById<CardView>(R.id.option_schofield).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, Schofield::class.java)) }
        } // Schofield
        // Like the cards next to the dewasa option, KMS opens ZScore without checking the
        // subscription flag.
        findViewById<CardView>(R.id.option_kms).setOnClickListener { startActivity(Intent(this@MainKalkulator, ZScore::class.java)) } // Kms
        findViewById<CardView>(R.id.option_holliday_segar).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, HollidaySegar::class.java)) }
        } // Holliday & Segar
        findViewById<CardView>(R.id.option_lansia_schofield).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, SchofieldLansia::class.java)) }
        } // Schofield lansia
        findViewById<CardView>(R.id.option_lansia_harris_benedict).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, HarrisBenedict::class.java)) }
        } // Harris Benedict lansia

        findViewById<CardView>(R.id.option_hamil).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, Hamil::class.java)) }
        } // Hamil
        findViewById<CardView>(R.id.option_menyusui).setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            } else { startActivity(Intent(this@MainKalkulator, Menyusui::class.java)) }
        } // Menyusui
    }

    /**
     * Calls finish before starting Main, so this screen leaves the back stack.
     * overridePendingTransition(0, 0) turns off the transition animation for the switch.
     */
    override fun recreateActivity() {
        finish()
        overridePendingTransition(0, 0)
        startActivity(Intent(this, Main::class.java))
    }

    override fun subscribeStatus() {

    }

    /**
     * Only a short toast is shown, so there is no loading view here for a later call to hide.
     */
    override fun showLoading() {
        Toast.makeText(this@MainKalkulator, "Mohon menunggu", Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {

    }

    /**
     * Builds a new two-step dialog on every call. First only the subscribe button shows. Tapping
     * it hides the button and shows the four plan choices, and picking a plan hands its index to
     * the billing wrapper and closes the dialog.
     */
    private fun showDialogSubscribe() {
        val dialogBuilder = AlertDialog.Builder(this)
        val layoutInflater = layoutInflater
        // The view is inflated with a null parent because the dialog supplies the container
        // through setView.
        val dialogView = layoutInflater.inflate(R.layout.dialog_subscribe, null)
        val subscribeDialog = dialogView.findViewById<Button>(R.id.btn_subscribe_dialog)
        val ctnDurationOptions = dialogView.findViewById<LinearLayout>(R.id.ctn_duration_options)
        val btn1month = dialogView.findViewById<RelativeLayout>(R.id.btn_1month)
        val btn3month = dialogView.findViewById<RelativeLayout>(R.id.btn_3month)
        val btn6month = dialogView.findViewById<RelativeLayout>(R.id.btn_6month)
        val btn1year = dialogView.findViewById<RelativeLayout>(R.id.btn_1year)
        // setView has to run before show, because the builder creates the dialog from its current
        // settings when show is called.
        dialogBuilder.setView(dialogView)

        // show both builds and displays the dialog, and it returns the AlertDialog that the plan
        // buttons dismiss later. The views found above belong to this dialog, so changes made
        // after show still take effect.
        val alertDialog = dialogBuilder.show()
        // Sets the first step explicitly in code, so the dialog always opens on the subscribe
        // button whatever visibility the layout file gives these views.
        subscribeDialog.visibility = View.VISIBLE
        ctnDurationOptions.visibility = View.GONE

        // This listener only switches steps. No billing call happens until a plan is picked.
        subscribeDialog.setOnClickListener {
            subscribeDialog.visibility = View.GONE
            ctnDurationOptions.visibility = View.VISIBLE
        }

        // Plan indices go 0, 1, 2 and 3 for the 1-month, 3-month, 6-month and 1-year buttons. The
        // wrapper only receives this number, so the mapping must stay in step with how subscribe
        // reads it.
        btn1month.setOnClickListener {
            billingClientWrapper.subscribe(0)
            // The dialog is dismissed right after subscribe is called, whether the purchase goes
            // through or not. Any progress is then shown only through showLoading and the other
            // Billing callbacks.
            alertDialog.dismiss()
        }
        btn3month.setOnClickListener {
            billingClientWrapper.subscribe(1)
            alertDialog.dismiss()
        }
        btn6month.setOnClickListener {
            billingClientWrapper.subscribe(2)
            alertDialog.dismiss()
        }
        btn1year.setOnClickListener {
            billingClientWrapper.subscribe(3)
            alertDialog.dismiss()
        }
    }
}
