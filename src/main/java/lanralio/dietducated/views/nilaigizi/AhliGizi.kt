/*
 * Shows the consult portal in a WebView and signs the user in by loading a login URL built from
 * the stored token, user id and a target path. onCreate sets up the ad, pull-to-refresh, WebView
 * settings and clients. onResume rebuilds my_url from Prefs and intent extras, and reloads the
 * page only while prefs.refresh_wbview_ag is true. The file chooser callbacks clear that flag and
 * keep a pending callback for onActivityResult to answer. Back presses go through goFinish, which
 * steps back in WebView history first and then needs a second press within two seconds to exit.
 */
package lanralio.dietducated.views.nilaigizi

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.AhliGiziPresenter
import lanralio.dietducated.views.BaseInterface

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_ahli_gizi.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Response

/**
 * Coroutines launched here run on the main dispatcher under job, so cancelling job in onDestroy
 * also cancels any pending offline-message update.
 */
class AhliGizi : AppCompatActivity(), BaseInterface.Ahligizi, CoroutineScope {

    lateinit var mAdView : AdView
    /**
     * Assigned in onCreate and later dereferenced with !!, so every other lifecycle method relies
     * on onCreate having run first.
     */
    private var prefs: Prefs? =null
    /**
     * Set by goFinish and cleared by a delayed runnable 2000 ms later; while it is true, the next
     * back press finishes the activity.
     */
    private var doubleBackToExitPressedOnce = false
    private lateinit var presenter: AhliGiziPresenter
    /**
     * Starts as the bare portal root, which is used if a refresh or retry happens before onResume
     * has replaced it with the login URL.
     */
    private var  my_url = "https://my.consult-portal.example/"
    val apiReq = ApiReq()
    var target_url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ahli_gizi)
        prefs = Prefs(applicationContext)
        // Sets the refresh flag so the first onResume loads the page, and sets the default target
        // to "pertanyaan".
        prefs?.refresh_wbview_ag = true
        prefs?.url_ag_state = "pertanyaan"

        mAdView = findViewById(R.id.adView)
        // Ads are requested only for users who are not subscribed; the AdView stays empty
        // otherwise.
        if(!prefs!!.is_subscribed){
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        swipetorefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Pull-to-refresh reloads the page currently shown, or falls back to my_url when the
        // WebView has not loaded anything yet.
        swipetorefresh.setOnRefreshListener {
            if (wb_ahligizi.url == null) {
                showContent(my_url)
            }else{
                showContent(wb_ahligizi.url!!)
            }
        }
        wb_ahligizi.settings.javaScriptEnabled = true
        wb_ahligizi.settings.javaScriptCanOpenWindowsAutomatically = true
        wb_ahligizi.settings.allowContentAccess = true
        wb_ahligizi.settings.loadsImagesAutomatically = true
        wb_ahligizi.settings.domStorageEnabled = true

        // Exposes WebAppInterface to page scripts under the name "Android"; only its
        // @JavascriptInterface methods can be called from JavaScript.
        wb_ahligizi.addJavascriptInterface(WebAppInterface(applicationContext), "Android")
        wb_ahligizi.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Only the portal's own pages load here, with the Android bridge; other links open outside the app
                if (url?.startsWith("https://my.consult-portal.example/") != true) {
                    try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                    return true
                }
                // When offline, the WebView is hidden behind the signal message, and returning
                // false lets the WebView carry on with the navigation itself.
                if (!apiReq.isNetworkStatusAvailable(applicationContext)) {
                    ctn_signal.visibility= View.VISIBLE
                    wb_ahligizi.visibility = View.GONE
                    return false
                }
                ctn_signal.visibility= View.GONE
                // The portal URL is loaded explicitly, and returning true tells the WebView not to
                // load it a second time.
                view?.loadUrl(url!!)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Stores the path relative to the portal root, for example ".../user/pertanyaan/5"
                // becomes "user/pertanyaan/5", which onResume appends as
                // "&target=user/pertanyaan/5".
                prefs?.url_ag_state = url!!.replace("https://my.consult-portal.example/","")
                progressbar.visibility = View.GONE
                swipetorefresh.isRefreshing = false
            }
        }
        wb_ahligizi.webChromeClient = object: WebChromeClient() {
            // These openFileChooser variants take a single-Uri callback, keep it in mUploadMessage
            // and are answered through the FILECHOOSER_RESULTCODE branch of onActivityResult.
            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
                Toast.makeText(applicationContext, "On open file", Toast.LENGTH_SHORT).show()
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE)
            }

            override fun onShowFileChooser(
                mWebView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams
            ): Boolean {

                // Clearing the flag stops the onResume that follows the picker from reloading the
                // page and losing the form that asked for the file.
                prefs?.refresh_wbview_ag = false
                // A callback that is still pending is answered with null before it is replaced, so
                // every callback the WebView hands over gets exactly one reply.
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }

                uploadMessage = filePathCallback
                var intent: Intent? = null
                // createIntent is only called on Lollipop and later; below that the intent stays
                // null.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    intent = fileChooserParams.createIntent()
                }
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    // If no activity can handle the intent, the stored callback is dropped and
                    // false tells the WebView that no chooser was shown.
                    uploadMessage = null
                    return false
                }
                return true
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String?,
                capture: String?
            ) {
                prefs?.refresh_wbview_ag = false
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(intent, "File Browser"),
                    FILECHOOSER_RESULTCODE
                )
            }

            protected  fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                prefs?.refresh_wbview_ag = false
                mUploadMessage = uploadMsg
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    FILECHOOSER_RESULTCODE
                )
            }
        }

        txt_cobalagi.setOnClickListener {
            showContent(my_url)
        }
    }
    override fun onResume() {
        super.onResume()
        // The presenter is rebuilt on each resume so it uses the token currently stored in prefs.
        presenter = AhliGiziPresenter(this, prefs?.jwt_token.toString())

        // The default target is the last page visited. Extras then override it, and ag_id wins
        // over pr_id because it is checked last; for example, pr_id "12" gives
        // "&target=pertanyaan/detailpertanyaan/12".
        target_url = "&target=" + prefs?.url_ag_state
        if(intent.extras != null) {
            if (intent.extras!!.containsKey("pr_id")) {
                target_url = "&target=pertanyaan/detailpertanyaan/" + intent.getStringExtra("pr_id").toString()
            }
            if (intent.extras!!.containsKey("n_id")) {
                val n_id = intent.getStringExtra("n_id")!!
                // An n_id extra is handed to the presenter so the notification it names is marked
                // as seen.
                presenter.notifDilihat(n_id)
            }
            if (intent.extras!!.containsKey("ag_id")) {
                target_url = "&target=sigi/profil/" + intent.getStringExtra("ag_id").toString()
            }
        }
        my_url = "https://my.consult-portal.example/login/appUserAuth?token="+ prefs?.jwt_token+"&us_id="+ prefs?.us_id.toString()+ target_url

        // The page is reloaded only while the flag is true, so returning from the file picker
        // keeps the current page.
        if(prefs!!.refresh_wbview_ag){
            showContent(my_url)
        }

    }
    override fun onBackPressed() {
        // The activity exits here only when the exit flag is armed and the WebView has no history
        // left; every other case goes through goFinish.
        if (doubleBackToExitPressedOnce && !wb_ahligizi.canGoBack()) {
            super.onBackPressed()
            return;
        }
        goFinish()
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent makes the next onResume read the extras of the newest launch.
        setIntent(intent)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Resets the refresh flag and cancels job, so a delayed offline update cannot touch views
        // after destruction.
        prefs?.refresh_wbview_ag = true
        job.cancel()
    }
    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    /**
     * When online, the page loads at once and the spinners are hidden. When offline, the signal
     * message appears only after a 500 ms coroutine delay on the main thread.
     */
    fun showContent(url:String){
        progressbar.visibility = View.VISIBLE
        if (apiReq.isNetworkStatusAvailable(applicationContext)) {
            ctn_signal.visibility= View.GONE
            wb_ahligizi.visibility = View.VISIBLE
            wb_ahligizi.loadUrl(url)
            swipetorefresh.isRefreshing = false
            progressbar.visibility = View.GONE
        }else{
            // The signal message is hidden first, so a retry while still offline visibly hides and
            // then shows it again.
            ctn_signal.visibility= View.GONE
            launch {
                waiting(500)
                ctn_signal.visibility = View.VISIBLE
                wb_ahligizi.visibility = View.GONE
                swipetorefresh.isRefreshing = false
                progressbar.visibility = View.GONE
            }
        }
    }
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    suspend fun waiting(time:Long): Boolean {
        delay(time)
        return true
    }

    /**
     * Being a property initialiser, job exists from construction, before coroutineContext is first
     * read and before onDestroy cancels it.
     */
    private var job = Job()
    /**
     * The two request codes keep the multi-file chooser result apart from the single-Uri chooser
     * result.
     */
    val REQUEST_SELECT_FILE = 100
    private val FILECHOOSER_RESULTCODE = 1
    private var mUploadMessage: ValueCallback<Uri>? = null
    var uploadMessage: ValueCallback<Array<Uri>>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == REQUEST_SELECT_FILE) {
                if (uploadMessage == null) return
                // parseResult gives null when the picker was cancelled, and the callback receives
                // that null.
                uploadMessage!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
                uploadMessage = null
            }
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return
            }
            val result: Uri? =
                if (intent == null || resultCode != RESULT_OK) null else intent.data
            mUploadMessage!!.onReceiveValue(result)
            mUploadMessage = null
        }
    }

    /**
     * Lets page scripts show a toast or close the activity; finishAct passes true, which skips the
     * back-navigation checks.
     */
    inner class WebAppInterface(internal var mContext: Context) {
        //        Show a toast from the web page
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }
        @JavascriptInterface
        fun finishAct() {
            goFinish(true)
        }

    }

    /**
     * With status false and no exit armed, the method goes back in WebView history unless the page
     * is exactly the portal's "pertanyaan" URL or a "user/pertanyaan" URL with at least one
     * character after it. In those cases, or when there is no history, it arms the exit flag and
     * shows a toast instead. Any other call finishes the activity.
     */
    fun goFinish(status:Boolean = false){
        if (!status && !doubleBackToExitPressedOnce) {
            //VALIDASI AHLI GIZI
            val currentUrl = wb_ahligizi.url
            val isMatch = currentUrl?.matches(Regex("(https://my.consult-portal.example/pertanyaan)"))
            var isPertanyaan = currentUrl?.matches(Regex("(https://my.consult-portal.example/user/pertanyaan).+"))

            if (isMatch != true && isPertanyaan != true && wb_ahligizi.canGoBack()) {
                wb_ahligizi.goBack()
                return
            }
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, resources.getString(R.string.klik_lagi), Toast.LENGTH_SHORT).show()
            // The Handler posts to the main looper and disarms the exit flag after 2000 ms.
            Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
        }else{
            finish()
        }
    }

    /**
     * The notification status response is ignored here.
     */
    override fun updateNotifStatus(data: Response<StatusRespModel>) {

    }

}
