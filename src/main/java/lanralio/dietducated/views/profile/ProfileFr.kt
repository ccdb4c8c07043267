/*
 * Runs the profile screen. It shows the signed-in user's name and email from FirebaseAuth, shows
 * the profile values stored in Prefs, and computes a profile-completeness percentage. It also
 * opens external pages, email composers, the store listing, the FAQ, profile editing and account
 * deletion, and handles logout and subscription purchase. onCreateView binds every view, builds
 * the Google sign-in client, wires all listeners and starts the billing connection. onResume and
 * onHiddenChanged then refresh the displayed values through setvalue. The BaseInterface.Billing
 * overrides let BillingClientWrapper toggle the progress bar, show or hide the subscribe container
 * and restart Main.
 */
package lanralio.dietducated.views.profile

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.auth.FirebaseAuth

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.services.BillingClientWrapper
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.main.Main

import de.hdodenhof.circleimageview.CircleImageView

import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Implements BaseInterface.Billing so that it can pass itself to BillingClientWrapper as the
 * object that receives billing UI callbacks.
 */
class ProfileFr : Fragment(), BaseInterface.Billing {

    /**
     * All lateinit views are assigned in onCreateView, so setvalue and the billing callbacks must
     * not run before it.
     */
    private lateinit var progressbar : ProgressBar
    private lateinit var txtNama: TextView
    private lateinit var txtEmail : TextView
    private lateinit var txtLogout : TextView
    private lateinit var txtJKel : TextView
    private lateinit var txtTglLahir: TextView
    private lateinit var txtAktifitas: TextView
    private lateinit var txtTB: TextView
    private lateinit var txtBB: TextView
    private lateinit var txtSedangSakit: TextView
    private lateinit var txtGoalBB: TextView
    private lateinit var txtLengkapi: TextView
    private lateinit var imgProfil: CircleImageView
    private lateinit var txtSubscribeInfo : TextView
    private lateinit var btnSubscribe : Button
    private lateinit var txtRate : TextView
    private lateinit var txtFaq : TextView
    private lateinit var txtSaran: TextView
    private lateinit var txtHubEmail: TextView
    private lateinit var txtDeleteAccount: TextView
    private lateinit var imgIg : ImageView
    private lateinit var imgTelegram : ImageView
    private lateinit var imgFb : ImageView
    private lateinit var imgTwitter : ImageView
    private lateinit var imgYtube : ImageView
    private lateinit var ctnSubscribe : LinearLayout
    /**
     * Stays null until onCreateView runs. setvalue reads it with safe calls, but subscribeStatus
     * uses it with !!.
     */
    private var prefs: Prefs? = null
    /**
     * Built in configureGoogleSignIn; signOut uses the client, so configureGoogleSignIn must run
     * first.
     */
    lateinit var mGoogleSignInOptions: GoogleSignInOptions
    lateinit var mGoogleSignInClient: GoogleSignInClient

    /**
     * Created and connected once per view creation. The subscription dialog calls subscribe on it.
     */
    private lateinit var billingClientWrapper: BillingClientWrapper

    /**
     * Inflates fragment_user without attaching it, then binds views and wires listeners. It
     * requires an attached activity, because activity!! and context!! throw otherwise.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_user, container, false)

        // Prefs is built from the application context rather than the activity context.
        prefs = Prefs(activity!!.applicationContext)
        configureGoogleSignIn()

        txtNama = view.findViewById(R.id.txt_nama)
        txtEmail = view.findViewById(R.id.txt_email)
        txtJKel = view.findViewById(R.id.txt_jenis_kelamin)
        txtTglLahir = view.findViewById(R.id.txt_tgl_lahir)
        txtAktifitas = view.findViewById(R.id.txt_aktifitas)
        txtTB = view.findViewById(R.id.txt_tinggi_badan)
        txtBB = view.findViewById(R.id.txt_berat_badan)
        txtSedangSakit = view.findViewById(R.id.txt_sedang_sakit)
        txtGoalBB = view.findViewById(R.id.txt_goal_berat_badan)
        txtLengkapi = view.findViewById(R.id.txt_lengkapi)
        imgProfil = view.findViewById(R.id.img_profil)
        txtFaq = view.findViewById(R.id.txt_faq)
        txtSaran = view.findViewById(R.id.txt_saran)
        txtHubEmail = view.findViewById(R.id.txt_hub_email)
        txtRate = view.findViewById(R.id.txt_rate)
        txtSubscribeInfo = view.findViewById(R.id.txt_subscribe_info)
        txtDeleteAccount = view.findViewById(R.id.txt_delete_account)
        imgIg = view.findViewById(R.id.img_ig)
        imgFb = view.findViewById(R.id.img_fb)
        imgTwitter = view.findViewById(R.id.img_twitter)
        imgTelegram = view.findViewById(R.id.img_telegram)
        imgYtube = view.findViewById(R.id.img_ytube)
        btnSubscribe = view.findViewById(R.id.btn_subscribe)
        ctnSubscribe = view.findViewById(R.id.ctn_subscribe)
        progressbar = view.findViewById(R.id.progressBarProfil)

        // Opens the app's store page through the market scheme. If no activity can handle that
        // scheme, startActivity throws ActivityNotFoundException and the web store page is opened
        // instead.
        txtRate.setOnClickListener {
            val appId = "lanralio.dietducated"
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                        Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$appId")
                        )
                )
            }
        }

        // Opens the store's subscription-management page, where the user can see or cancel a
        // subscription.
        txtSubscribeInfo.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?hl=en")))
        }
        // A mailto URI with ACTION_VIEW, wrapped in a chooser, lets the user pick which mail app
        // handles it.
        txtHubEmail.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_VIEW)
            val data = Uri.parse("mailto:contact@nutrition.example")
            emailIntent.data = data
            startActivity(Intent.createChooser(emailIntent, "Hubungi Email kami"))

        }

        // The subject is already percent-encoded in the URI, with %20 for spaces, so the mail app
        // receives it as a prefilled subject.
        txtSaran.setOnClickListener {
            val emailIntent = Intent(Intent.ACTION_VIEW)
            val data = Uri.parse("mailto:dev@nutrition.example?subject=Masukan%20dan%20saran%20untuk%20Dietducate%20App")
            emailIntent.data = data
            startActivity(Intent.createChooser(emailIntent, "Masukan dan saran untuk kami"))
        }

        txtFaq.setOnClickListener {
            startActivity(Intent(activity, FAQ::class.java))
        }

        // Each social icon opens its page with a plain ACTION_VIEW intent, started through
        // activity!!. These calls have no ActivityNotFoundException fallback.
        imgIg.setOnClickListener{
            val browserIntent =
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/nutrition_example")
                )
            activity!!.startActivity(browserIntent)
        }

        imgFb.setOnClickListener{
            val browserIntent =
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/nutrition_example")
                    )
            activity!!.startActivity(browserIntent)
        }

        imgTwitter.setOnClickListener{
            val browserIntent =
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/nutrition_example")
                    )
            activity!!.startActivity(browserIntent)
        }

        imgTelegram.setOnClickListener{
            val browserIntent =
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://t.me/nutrition_example")
                    )
            activity!!.startActivity(browserIntent)
        }
        imgYtube.setOnClickListener{
            val browserIntent =
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://youtube.com/c/nutrition_example")
                    )
            activity!!.startActivity(browserIntent)
        }




        // Opens ProfileEdit. When the user returns, onResume calls setvalue again, so edits show
        // up in the labels and the percentage.
        txtLengkapi.setOnClickListener {
            startActivity(Intent(activity, ProfileEdit::class.java))
        }

        // txtLogout is found here rather than with the other views, but it still must be assigned
        // before its listener is set.
        txtLogout = view.findViewById(R.id.txt_logout)
        txtLogout.setOnClickListener {
            // Asks for confirmation first. Only the positive button calls signOut, and the
            // negative button just closes the dialog.
            val builder = AlertDialog.Builder(this.context!!)
            builder.setTitle(resources.getString(R.string.keluar_akun))
            builder.setMessage(resources.getString(R.string.yakin_keluar))
            builder.setPositiveButton(android.R.string.yes) { dialog, which ->
                signOut()
            }
            builder.setNegativeButton(android.R.string.no) { dialog, which ->
            }
            builder.show()
        }

        // Receives this fragment as its Billing callback, so the loading and subscribe-visibility
        // hooks below belong to this view.
        billingClientWrapper = BillingClientWrapper(activity!!, this)
        billingClientWrapper.startConnection()
        // The subscribe button only opens the duration dialog; it starts no purchase directly.
        btnSubscribe.setOnClickListener {
            showDialogSubscribe()
        }

        txtDeleteAccount.setOnClickListener {
            startActivity(Intent(activity!!, DeleteAccount::class.java))
        }
        return view
    }

    /**
     * Requests an ID token for the default_web_client_id string resource, plus the email, on top
     * of DEFAULT_SIGN_IN.
     */
    private fun configureGoogleSignIn() {
        mGoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build()

        mGoogleSignInClient = GoogleSignIn.getClient(activity!!, mGoogleSignInOptions)
    }

    /**
     * Signs out of Firebase first, then out of Facebook if that was the recorded provider, then
     * out of the Google client. Login opens and this activity finishes only when the Google
     * sign-out task completes. Because the listener is registered with the activity, it is removed
     * if that activity stops before the task finishes.
     */
    private fun signOut() {
        // Firebase sign out
        FirebaseAuth.getInstance().signOut()
        // Only the value "facebook" triggers the Facebook logout; any other or null provider skips
        // it.
        if(prefs?.login_provider == "facebook"){
            LoginManager.getInstance().logOut()
        }
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(activity!!, OnCompleteListener<Void?> {
            startActivity(Intent(activity, Login::class.java))
            activity?.finish()
        })
    }

    /**
     * Fragments switched with show/hide do not get onResume, so the values are refreshed whenever
     * this fragment becomes visible again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            setvalue()
        }
    }

    override fun onResume() {
        super.onResume()
        setvalue()

    }


    /**
     * Writes the current user and Prefs values into the labels, picks the avatar and recomputes
     * the completeness label. Units are appended as literal text, which is why SetTextI18n is
     * suppressed.
     */
    @SuppressLint("SetTextI18n")
    fun setvalue() {

        txtNama.text = FirebaseAuth.getInstance().currentUser?.displayName
        txtEmail.text = FirebaseAuth.getInstance().currentUser?.email
        txtJKel.text = prefs?.us_jkel.toString()
        txtTglLahir.text = prefs?.us_tgl_lahir.toString()
        txtAktifitas.text = prefs?.us_aktifitas.toString()
        txtTB.text = prefs?.us_tb + " cm"
        txtBB.text = prefs?.us_bb + " kg"
        txtSedangSakit.text = prefs?.us_sedang_sakit.toString()
        txtGoalBB.text = prefs?.us_goal_bb + " kg"
        prefs?.login_state_imt = "1"

        // Loads the account photo with Glide when one is present. Otherwise it picks a drawable by
        // us_jkel: "P" gives female_person, and any other value gives male_person.
        if (FirebaseAuth.getInstance().currentUser?.photoUrl != null && FirebaseAuth.getInstance().currentUser?.photoUrl!!.equals("") == false) {
            Glide.with(activity!!).load(FirebaseAuth.getInstance().currentUser?.photoUrl).into(imgProfil)
        } else if (prefs?.us_jkel == "P") {
            imgProfil.setImageDrawable(resources.getDrawable(R.drawable.female_person))
        } else {
            imgProfil.setImageDrawable(resources.getDrawable(R.drawable.male_person))
        }

        // Profile completeness: count of the eight profile fields that are filled in
        var personal_data: Double = 0.0
        // The two Firebase fields are compared only with the empty string. The Prefs fields below
        // also reject null, and the numeric ones reject "0".
        if (FirebaseAuth.getInstance().currentUser?.displayName != ""){
            personal_data += 1
        }
        if (FirebaseAuth.getInstance().currentUser?.email != ""){
            personal_data += 1
        }
        if (prefs?.us_jkel != "" && prefs?.us_jkel != null){
            personal_data += 1
        }
        // "0000-00-00" is treated as an unset birth date, as are empty and null.
        if (prefs?.us_tgl_lahir != "" && prefs?.us_tgl_lahir != null && prefs?.us_tgl_lahir != "0000-00-00"){
            personal_data += 1
        }
        if (prefs?.us_aktifitas != "" && prefs?.us_aktifitas != null){
            personal_data += 1
        }

        // Height, weight and goal weight each count only when they are not empty, not "0" and not
        // null.
        if (prefs?.us_tb != "" && prefs?.us_tb != "0" && prefs?.us_tb != null){
            personal_data += 1
        }
        if (prefs?.us_bb != "" && prefs?.us_bb != "0" && prefs?.us_bb != null){
            personal_data += 1
        }
        if (prefs?.us_goal_bb != "" && prefs?.us_goal_bb != "0" && prefs?.us_goal_bb != null){
            personal_data += 1
        }

        // Converts the count of filled fields out of eight into a percentage. For example, six
        // filled fields give 6/8*100 = 75.0, and five give 62.5.
        val perlengkapan_data = personal_data/8 * 100

        // Every possible value is a multiple of 12.5 from 0 to 100, so "#.#" shows at most one
        // decimal and CEILING never changes it. For example, 75.0 prints as "75" and 62.5 as
        // "62.5".
        val df = DecimalFormat("#.#")
        df.roundingMode = RoundingMode.CEILING

        val completed = df.format(perlengkapan_data)
        // Produces the lengkapi_profil string followed by the percentage in parentheses, for
        // example "(75%)".
        val label_completed = resources.getString(R.string.lengkapi_profil) + " (" + completed + "%)"
        txtLengkapi.text = label_completed
    }

    /**
     * Billing callback; shows the profile progress bar while BillingClientWrapper works.
     */
    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    /**
     * INVISIBLE keeps the progress bar's layout space, so the surrounding views do not shift.
     */
    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    /**
     * Hides the subscribe container when Prefs says the user is subscribed and shows it otherwise.
     * It throws if prefs was never set.
     */
    override fun subscribeStatus() {
        if(prefs!!.is_subscribed){
            ctnSubscribe.visibility = View.INVISIBLE
        } else {
            ctnSubscribe.visibility = View.VISIBLE
        }
    }

    /**
     * Restarts Main by finishing the current activity and launching Main again.
     */
    override fun recreateActivity() {
        activity!!.finish()
        // Passing 0, 0 suppresses the transition animation, so the restart looks instant.
        activity!!.overridePendingTransition(0, 0)
        startActivity(Intent(activity!!, Main::class.java))
    }

    /**
     * Shows a two-step dialog. First only the subscribe button is visible; tapping it hides that
     * button and reveals the four duration options.
     */
    private fun showDialogSubscribe() {
        val mBuilder = AlertDialog.Builder(context!!)
        val mView = layoutInflater.inflate(R.layout.dialog_subscribe, null)

        val btnSubscribe = mView.findViewById<Button>(R.id.btn_subscribe_dialog)
        val ctnSubscribeDetail = mView.findViewById<LinearLayout>(R.id.ctn_duration_options)
        val btn1Month = mView.findViewById<RelativeLayout>(R.id.btn_1month)
        val btn3Month = mView.findViewById<RelativeLayout>(R.id.btn_3month)
        val btn6Month = mView.findViewById<RelativeLayout>(R.id.btn_6month)
        val btn1Year = mView.findViewById<RelativeLayout>(R.id.btn_1year)

        mBuilder.setView(mView)
        // show() both builds and displays the dialog, and the returned instance is what each
        // option dismisses.
        val mDialog: AlertDialog = mBuilder.show()

        btnSubscribe.visibility = View.VISIBLE
        ctnSubscribeDetail.visibility = View.GONE

        btnSubscribe.setOnClickListener {
            btnSubscribe.visibility = View.GONE
            ctnSubscribeDetail.visibility = View.VISIBLE
        }
        // Each option passes an index from 0 to 3 to subscribe, following the button order 1
        // month, 3 months, 6 months and 1 year, and then closes the dialog.
        btn1Month.setOnClickListener {
            billingClientWrapper.subscribe(0)
            mDialog.dismiss()
        }
        btn3Month.setOnClickListener {
            billingClientWrapper.subscribe(1)
            mDialog.dismiss()
        }
        btn6Month.setOnClickListener {
            billingClientWrapper.subscribe(2)
            mDialog.dismiss()
        }
        btn1Year.setOnClickListener {
            billingClientWrapper.subscribe(3)
            mDialog.dismiss()
        }
    }

}
