/*
 * Builds the home screen: it wires feature tiles to other activities, loads a banner ad only for
 * users whose Prefs flag says they are not subscribed, and fills two horizontal lists with
 * articles and nutritionists. onCreateView binds the views and creates both adapters over the
 * fragment's own mutable lists, then asks HomePresenter to fetch data. The presenter reports back
 * through the BaseInterface.Home callbacks, which replace the list contents in place and refresh
 * the adapters. BillingClientWrapper gets this fragment as its Billing callback, so
 * subscribeStatus and recreateActivity react to billing results. Some tiles open a two-step
 * subscription dialog instead of their feature while the flag is false.
 */
package lanralio.dietducated.views.main

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.zxing.integration.android.IntentIntegrator

import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.AhligiziAdapter
import lanralio.dietducated.models.AhligiziModel
import lanralio.dietducated.models.ArtikelAdapter
import lanralio.dietducated.models.ArtikelListModel
import lanralio.dietducated.presenters.HomePresenter
import lanralio.dietducated.services.BillingClientWrapper
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.calculators.MainKalkulator
import lanralio.dietducated.views.calculators.anak.ZScore
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.nilaigizi.DaftarAg
import lanralio.dietducated.views.nilaigizi.Gizi
import lanralio.dietducated.views.pencarian.Pencarian
import lanralio.dietducated.views.store.Store
import lanralio.dietducated.views.webview.WebviewActivity

/**
 * Fragment that is both the presenter's view and the billing wrapper's listener, so the Home and
 * Billing callbacks below all write to views bound in onCreateView.
 */
class HomeFr : Fragment(), BaseInterface.Home, BaseInterface.Billing {
    private lateinit var ctnCari: LinearLayout
    private lateinit var ctnKonsultasiGz: LinearLayout
    private lateinit var ctnNilaiGz: LinearLayout
    private lateinit var ctnGabungGz: LinearLayout
    private lateinit var ctnKalkulatorGz: LinearLayout
    private lateinit var ctnArtikelGz: LinearLayout
    private lateinit var ctnDaftarAgz: LinearLayout
    private lateinit var ctnKms: LinearLayout
    private lateinit var ctnSimulasi: LinearLayout
    private lateinit var ctnStore: LinearLayout
    private lateinit var progressbar: ProgressBar
    private lateinit var presenter: HomePresenter
    private lateinit var rvArtikel: RecyclerView
    private lateinit var rvAhliGizi: RecyclerView
    /**
     * The adapters keep a reference to these exact list objects, so the callbacks clear and refill
     * them rather than assigning new lists, which the adapters would never see.
     */
    private val artikel = mutableListOf<ArtikelListModel>()
    private val ahligizi = mutableListOf<AhligiziModel>()
    private lateinit var adapterArtikel: ArtikelAdapter
    private lateinit var adapterAhligizi: AhligiziAdapter
    private lateinit var imgCamera: ImageView
    private lateinit var prefs: Prefs
    private lateinit var ctnSubscribe: LinearLayout
    private lateinit var btnSubscribe: Button
    private lateinit var billingClientWrapper: BillingClientWrapper
    lateinit var mAdView : AdView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        // activity!! throws if the fragment is detached; the other activity!! and context!! calls
        // in listeners have the same rule.
        prefs = Prefs(activity!!.applicationContext)

        mAdView = view.findViewById(R.id.adView)

        // The flag is read only when the view is built, so a later change to it does not load or
        // hide ads until the view is created again.
        if (!prefs.is_subscribed){
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        ctnCari = view.findViewById(R.id.ctn_cari)
        ctnKonsultasiGz = view.findViewById(R.id.ctn_konsultasi_gz)
        ctnNilaiGz = view.findViewById(R.id.ctn_nilai_gz)
        ctnGabungGz = view.findViewById(R.id.ctn_gabung_gz)
        ctnKalkulatorGz = view.findViewById(R.id.ctn_kalkulator_gz)
        ctnArtikelGz = view.findViewById(R.id.ctn_artikel_gz)
        ctnDaftarAgz = view.findViewById(R.id.ctn_daftar_agz)
        ctnKms = view.findViewById(R.id.ctn_kms_anak)
        ctnSimulasi = view.findViewById(R.id.ctn_simulasi_ukom)
        ctnStore = view.findViewById(R.id.ctn_store)
        imgCamera = view.findViewById(R.id.img_camera)
        ctnSubscribe = view.findViewById(R.id.ctn_subscribe)
        btnSubscribe = view.findViewById(R.id.btn_subscribe)


        ctnCari.setOnClickListener {
            val intent = Intent(activity, Pencarian::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity!!.overridePendingTransition(0, 0)
            activity!!.startActivity(intent)
        }

        // The consultation, join and exam simulation tiles all check the flag at click time, so a
        // purchase applies to them without rebuilding the view; the other tiles open freely.
        ctnKonsultasiGz.setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            }else{
                val intent = Intent(activity, AhliGizi::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity!!.overridePendingTransition(0, 0)
                startActivity(intent)
            }
        }

        ctnNilaiGz.setOnClickListener {
            val intent = Intent(activity, Gizi::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activity!!.overridePendingTransition(0, 0)
            startActivity(intent)
        }

        ctnGabungGz.setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            }else{
                // Opens the same Gizi activity as the nutrient-value tile; the only difference is
                // the "target" extra set to "gabung".
                val intent = Intent(activity, Gizi::class.java)
                intent.putExtra("target", "gabung")
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                activity!!.overridePendingTransition(0, 0)
                startActivity(intent)
            }
        }

        ctnKalkulatorGz.setOnClickListener { startActivity(Intent(activity, MainKalkulator::class.java)) }

        ctnKms.setOnClickListener { startActivity(Intent(activity, ZScore::class.java)) }

        ctnArtikelGz.setOnClickListener {
            // WebviewActivity receives the page address under "link" and the screen heading under
            // "title"; the exam simulation tile uses the same two keys.
            val intent = Intent(activity, WebviewActivity::class.java)
            intent.putExtra("link", "https://nutrition-portal.example/blog")
            intent.putExtra("title", "Artikel")
            startActivity(intent)
        }

        ctnSimulasi.setOnClickListener {
            if (!prefs.is_subscribed){
                showDialogSubscribe()
            }else{
                val intent = Intent(activity, WebviewActivity::class.java)
                intent.putExtra("link", "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform")
                intent.putExtra("title", "Simulasi Ukom")
                startActivity(intent)
            }
        }

        ctnDaftarAgz.setOnClickListener { startActivity(Intent(activity, DaftarAg::class.java)) }

        ctnStore.setOnClickListener { startActivity(Intent(activity, Store::class.java)) }


        progressbar = view.findViewById(R.id.progressbar)

        rvArtikel = view.findViewById(R.id.rv_artikel)
        // Both lists scroll sideways in normal order, because the last argument turns off reverse
        // layout.
        rvArtikel.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)
        adapterArtikel = ArtikelAdapter(artikel)
        rvArtikel.adapter = adapterArtikel

        rvAhliGizi = view.findViewById(R.id.rv_ahligizi)
        rvAhliGizi.layoutManager = LinearLayoutManager(context,
            LinearLayoutManager.HORIZONTAL, false)
        adapterAhligizi = AhligiziAdapter(ahligizi)
        rvAhliGizi.adapter = adapterAhligizi

        // The presenter is created only after both adapters exist, because its callbacks write
        // into them.
        presenter = HomePresenter(this, ApiReq(), Gson(), prefs.jwt_token)

        // Both requests start right after the presenter exists; their data comes back through
        // getArtikel and getAhliGizi below, and loading is shown through showLoading and
        // hideLoading.
        presenter.getArtikel()
        presenter.getAhliGizi()

        imgCamera.setOnClickListener {
            // Asks for camera permission with request code 1 and then starts the ZXing scan in the
            // same click, locked to the custom capture screen and set to accept every barcode
            // format.
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), 1)
            IntentIntegrator(activity!!)
                    .setOrientationLocked(true)
                    .setCaptureActivity(CustomScannerActivity::class.java)
                    .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                    .setPrompt("Dietducate")
                    .initiateScan()
        }

        // The connection starts while the view is built, before the user can open the dialog that
        // calls subscribe.
        billingClientWrapper = BillingClientWrapper(activity!!, this)
        billingClientWrapper.startConnection()

        btnSubscribe.setOnClickListener {
            showDialogSubscribe()
        }

        return view
    }

    override fun showLoading() {
        progressbar.visibility = ProgressBar.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE hides the bar but keeps its layout space, so the content around it does not
        // shift when loading ends.
        progressbar.visibility = ProgressBar.INVISIBLE
    }

    /**
     * Swaps the whole article list for the new data and redraws every item; an empty list simply
     * shows an empty row.
     */
    override fun getArtikel(data: List<ArtikelListModel>) {
        artikel.clear()
        artikel.addAll(data)
        adapterArtikel.notifyDataSetChanged()
    }

    override fun getAhliGizi(data: List<AhligiziModel>) {
        ahligizi.clear()
        ahligizi.addAll(data)
        adapterAhligizi.notifyDataSetChanged()
    }

    /**
     * Reads the flag again from Prefs, so the subscribe banner follows the value stored after the
     * latest billing result; INVISIBLE keeps its space in the layout.
     */
    override fun subscribeStatus() {
        if (prefs.is_subscribed){
            ctnSubscribe.visibility = INVISIBLE
        }else{
            ctnSubscribe.visibility = VISIBLE
        }
    }

    /**
     * Finishes the host activity and starts Main again, so this fragment's view is rebuilt and the
     * ad check in onCreateView runs again with the current flag.
     */
    override fun recreateActivity() {
        activity!!.finish()
        activity!!.overridePendingTransition(0, 0)
        startActivity(Intent(activity, Main::class.java))
    }

    /**
     * Two-step dialog: first only the subscribe button is shown, and tapping it swaps in the
     * duration options. Each option passes its position to subscribe and closes the dialog, for
     * example six months sends 2 and one year sends 3.
     */
    private fun showDialogSubscribe(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        // Inflated with no parent because the dialog supplies the container through setView.
        val dialogLayout: View = inflater.inflate(R.layout.dialog_subscribe, null)
        val btnSubscribeDialog = dialogLayout.findViewById<Button>(R.id.btn_subscribe_dialog)
        val ctnDuration = dialogLayout.findViewById<LinearLayout>(R.id.ctn_duration_options)
        val btnOneMonth = dialogLayout.findViewById<RelativeLayout>(R.id.btn_1month)
        val btnThreeMonth = dialogLayout.findViewById<RelativeLayout>(R.id.btn_3month)
        val btnSixMonth = dialogLayout.findViewById<RelativeLayout>(R.id.btn_6month)
        val btnOneYear = dialogLayout.findViewById<RelativeLayout>(R.id.btn_1year)

        builder.setView(dialogLayout)

        // show() returns the dialog that the option listeners below need in order to dismiss it.
        val alertDialog = builder.show()

        // Sets the first step's visibility in code, whatever the layout file declares.
        btnSubscribeDialog.visibility = VISIBLE
        ctnDuration.visibility = GONE

        btnSubscribeDialog.setOnClickListener {
            btnSubscribeDialog.visibility = GONE
            ctnDuration.visibility = VISIBLE
        }

        btnOneMonth.setOnClickListener {
            billingClientWrapper.subscribe(0)
            alertDialog.dismiss()
        }

        btnThreeMonth.setOnClickListener {
            billingClientWrapper.subscribe(1)
            alertDialog.dismiss()
        }

        btnSixMonth.setOnClickListener {
            billingClientWrapper.subscribe(2)
            alertDialog.dismiss()
        }

        btnOneYear.setOnClickListener {
            billingClientWrapper.subscribe(3)
            alertDialog.dismiss()
        }
    }

}
