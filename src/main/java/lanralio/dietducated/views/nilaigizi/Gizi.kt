/*
 * Hosts the nutrition web portal in a WebView, signing the user in by building an auth URL from
 * the stored token and user id each time the activity resumes. Prefs carries state across pages
 * and visits: url_nilai_gizi_state holds the last page path so onResume can reopen it, and
 * refresh_wbview_ag decides whether onResume reloads at all. File choosing and sharing clear that
 * flag, so coming back from those activities keeps the current page. The WebViewClient keeps
 * outside links out of the WebView and records each finished page, while the WebChromeClient sends
 * page file inputs to a picker whose result returns through onActivityResult. WebAppInterface
 * exposes toast, close, download-and-share and mail actions to page scripts; every load goes
 * through showContent, which shows an offline panel when there is no network.
 */
package lanralio.dietducated.views.nilaigizi

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AhliGiziPresenter

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_gizi.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The coroutine scope runs on the main dispatcher with job as parent, so the delayed offline
 * update in showContent runs on the UI thread and is cancelled in onDestroy.
 */
class Gizi : AppCompatActivity(), CoroutineScope {
    /**
     * Callback for the older single-Uri chooser. It is set by the openFileChooser overloads and
     * answered in the pre-Lollipop branch of onActivityResult.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from onShowFileChooser. A new request first answers the old one with null
     * so the page is not left waiting, and it is cleared after each answer.
     */
    var uploadMessage: ValueCallback<Array<Uri>>? = null
    lateinit var mAdView : AdView
    /**
     * Request code for the multi-Uri chooser; onActivityResult only answers uploadMessage when the
     * result carries this code.
     */
    val REQUEST_SELECT_FILE = 100
    /**
     * Request code for the legacy chooser, checked against mUploadMessage in onActivityResult.
     */
    private val FILECHOOSER_RESULTCODE = 1
    /**
     * Set by the first back press and reset 2000 ms later; a second press while it is set leaves
     * the activity.
     */
    private var doubleBackToExitPressedOnce = false
    private var job: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private var prefs : Prefs? = null
    /**
     * Start address used before onResume builds the login URL, and afterwards holds that login URL
     * for refresh and retry.
     */
    private var my_url = "https://nutrifacts.example/"
    var target_url = ""
    private var presenter : AhliGiziPresenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gizi)
        prefs = Prefs(applicationContext)
        // Forces the onResume that follows onCreate to load the login URL on a fresh start.
        prefs?.refresh_wbview_ag = true
        prefs?.url_nilai_gizi_state = "gizi"

        mAdView = findViewById(R.id.adView)
        // Ads load only when Prefs reports that the user is not subscribed.
        if(!prefs!!.is_subscribed){
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }


        // Storage write permission is requested up front because getFileAndShare does nothing
        // without it.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)

        swipetorefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Pull-to-refresh reloads the current page, or my_url when nothing has loaded yet.
        swipetorefresh.setOnRefreshListener {
            if (wb_nilaigizi.getUrl() == null){
                showContent(my_url)
            }else{
                showContent(wb_nilaigizi.url!!)
            }
        }
        wb_nilaigizi.getSettings().setJavaScriptEnabled(true);
        wb_nilaigizi.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wb_nilaigizi.getSettings().setAllowContentAccess(true);
        wb_nilaigizi.getSettings().setLoadsImagesAutomatically(true);
        wb_nilaigizi.getSettings().setDomStorageEnabled(true);
        // Page scripts reach WebAppInterface's annotated methods through the global name
        // "Android".
        wb_nilaigizi.addJavascriptInterface(WebAppInterface(applicationContext), "Android")
        wb_nilaigizi.setWebViewClient(object: WebViewClient(){
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Only the portal's own pages load here, with the Android bridge; other links open outside the app
                if (url?.startsWith("https://nutrifacts.example/") != true) {
                    try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) } catch (e: ActivityNotFoundException) { }
                    return true
                }
                // When offline the signal panel replaces the WebView, and returning false leaves
                // the load to the WebView itself.
                if (!isNetworkStatusAvailable(applicationContext)){
                    ctn_signal.visibility = View.VISIBLE
                    wb_nilaigizi.visibility = View.GONE
                    return false
                }else{
                    ctn_signal.visibility = View.GONE
                    // When online the URL is loaded explicitly and true is returned, so the
                    // WebView does not load it a second time.
                    view?.loadUrl(url!!)
                }

                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = View.VISIBLE
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // matches needs the whole URL to fit: the gabung address followed by at least one
                // more character. A URL with a query after gabung matches; the bare gabung address
                // does not.
                val isFinish = url?.matches("(https://nutrifacts.example/gabung).+".toRegex())
                // Stores the path after the base address. A page ending in gizi/detailproduk/7 is
                // saved as "gizi/detailproduk/7", which onResume turns into
                // "&target=gizi/detailproduk/7".
                prefs?.url_nilai_gizi_state = url!!.replace("https://nutrifacts.example/","")
                // Once such a page has loaded, the flag is cleared so the next onResume keeps it
                // instead of logging in again.
                if(isFinish!!){
                    prefs?.refresh_wbview_ag = false
                }
                progressbar.visibility = View.GONE
                swipetorefresh.isRefreshing = false
            }
        })
        wb_nilaigizi.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(mWebView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams): Boolean {
                // Clearing the flag keeps onResume, which runs after the picker closes, from
                // reloading the login URL over the page that asked for the file.
                prefs?.refresh_wbview_ag = false
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }

                uploadMessage = filePathCallback

                var intent: Intent? = null
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // createIntent builds the picker intent from the page's file input settings.
                    intent = fileChooserParams.createIntent()
                }

                try {

                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    // If no app can handle the picker, the callback is dropped, and returning
                    // false tells the WebView that no chooser was shown.
                    uploadMessage = null
                    return false
                }

                return true
            }

            // Legacy file chooser callbacks, not part of the public WebChromeClient API
            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
                // Each legacy overload stores the callback and opens an image-only picker under
                // FILECHOOSER_RESULTCODE. The result arrives in onActivityResult.
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE)
            }

            override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE)
            }


            protected fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
                Toast.makeText(applicationContext,"On open file",Toast.LENGTH_SHORT).show()
                mUploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/*"
                startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE)
            }
        })
        txt_cobalagi.setOnClickListener { showContent(my_url) }
    }

    override fun onResume() {
        super.onResume()
        // By default the target is the last stored page path. A prd_id extra opens that product's
        // detail page, and a target extra opens the given path; prd_id is checked first, so it
        // wins when both are present.
        target_url = "&target=" + prefs?.url_nilai_gizi_state
        when {
            intent.extras != null -> when {
                intent.hasExtra("prd_id") -> target_url = "&target=gizi/detailproduk/"+intent.getStringExtra("prd_id")
                intent.hasExtra("target") -> target_url = "&target="+intent.getStringExtra("target")
            }
        }
        // With token "t", us_id 5 and stored state "gizi", the query becomes
        // "?token=t&us_id=5&target=gizi".
        my_url = "https://nutrifacts.example/login/appUserAuth?token=${prefs?.jwt_token}" + "&us_id=${prefs?.us_id}${target_url}"
        // Reloads only while the flag is set. onCreate and onDestroy set it; reaching a gabung
        // page, choosing a file and sharing clear it.
        if (prefs?.refresh_wbview_ag!!){
            showContent(my_url)
        }
    }

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed()
            return
        }
        // No page loaded yet counts as a finished page
        val finished = wb_nilaigizi.getUrl()?.let { isFinish(it) } ?: true
        // Back walks the WebView history, except on the pages isFinish accepts or when there is no
        // history; then it arms the double-press exit.
        if(!finished && wb_nilaigizi.canGoBack()) {
            wb_nilaigizi.goBack()
        }else {
            doubleBackToExitPressedOnce = true
            Toast.makeText(this, resources.getString(R.string.klik_lagi), Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the intent lets onResume read the new extras when an existing instance is
        // reused.
        setIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the flag ensures that the next launch reloads the login URL.
        prefs?.refresh_wbview_ag = true
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations switches off the transition when leaving.
        overridePendingTransition(0,0)
    }

    /**
     * Matches the whole string, so only the exact gabung or gizi address counts. A URL with a
     * further path or a query, such as gizi/x, returns false, unlike the regex in onPageFinished,
     * which needs trailing characters.
     */
    fun isFinish(url : String) : Boolean {
        val nilaiGizi = url.matches("(https://nutrifacts.example/gabung)".toRegex())
        val gizi = url.matches("(https://nutrifacts.example/gizi)".toRegex())
        return (nilaiGizi || gizi)
    }

    fun showContent(url: String) {
        progressbar.visibility = View.VISIBLE
        // When online the URL loads at once and both refresh indicators are hidden.
        if (isNetworkStatusAvailable(applicationContext)) {
            ctn_signal.visibility = View.GONE
            wb_nilaigizi.visibility = View.VISIBLE
            wb_nilaigizi.loadUrl(url)
            swipetorefresh.isRefreshing = false
            progressbar.visibility = View.GONE
        }else{
            // When offline the panel stays hidden for 500 ms while the progress bar shows. Then a
            // main-thread coroutine shows the panel and hides the WebView.
            ctn_signal.visibility = View.GONE
            launch {
                if(waiting(500)){
                    ctn_signal.visibility = View.VISIBLE
                    wb_nilaigizi.visibility = View.GONE
                    swipetorefresh.isRefreshing = false
                    progressbar.visibility = View.GONE
                }
            }
        }
    }

    fun isNetworkStatusAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the info is null, which counts as offline.
        val netInfos = cm.activeNetworkInfo
        if (netInfos != null)
            return netInfos.isConnected
        return false
    }

    /**
     * Suspends for the given milliseconds and then returns true, which lets showContent gate its
     * offline update on the delay.
     */
    suspend fun waiting(time: Long):Boolean{
        delay(time)
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Lollipop and later answer uploadMessage; older versions answer mUploadMessage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null)
                return

            // parseResult turns the result code and data into a Uri array, or null on cancel,
            // which ends the page's pending selection.
            uploadMessage!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            uploadMessage = null
        } else {
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null)
                return

            var result: Uri? = null

            // A cancelled pick, or one with no returned intent, sends null to the page.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }

            // if the result is null, the data isn't valid
            mUploadMessage!!.onReceiveValue(result)
            mUploadMessage = null
        }
    }

    /**
     * As an inner class it can call the activity's finish and startActivity and update its prefs.
     * Its annotated methods are called from page scripts on the WebView's bridge thread, not the
     * UI thread.
     */
    inner class WebAppInterface(internal var mContext: Context) {

        /** Show a toast from the web page  */
        @JavascriptInterface
        fun showToast(toast: String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }

        @JavascriptInterface
        fun finishAct(){
            // Closes this activity at the page's request.
            finish()
        }

        @JavascriptInterface
        fun getFileAndShare(uri : String, filename : String){
             // Without the storage permission the call returns silently.
             if (ContextCompat.checkSelfPermission(
                mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            try {
                 // The path from the page is appended to the portal's base address, so downloads
                 // come only from that host.
                 val url = URL("https://nutrifacts.example/"+ uri)
                 val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                 connection.setRequestMethod("GET")
                 connection.setDoInput(true)
                 connection.connect()
                 val fileDirectory = File(Environment.getExternalStorageDirectory().toString() + "/" + Environment.DIRECTORY_DOWNLOADS)
                 val file = File(fileDirectory, filename)
                 // Canonical paths resolve "..". A filename such as "../x" lands outside
                 // Downloads, and the method then returns without writing.
                 if (!file.canonicalPath.startsWith(fileDirectory.canonicalPath + File.separator)) {
                     connection.disconnect()
                     return
                 }
                 val fileOutput = FileOutputStream(file)
                 fileOutput.use { connection.getInputStream().use { inputStream ->
                 val buffer = ByteArray(1024)
                 var bufferLength = 0
                 // Copies in 1024-byte chunks until read reports end of stream.
                 while (inputStream.read(buffer).also { bufferLength = it } > 0) {
                     fileOutput.write(buffer, 0, bufferLength)
                 }
                 } }
                 connection.disconnect()
                 // Keeps onResume from reloading the page after the share sheet closes.
                 prefs?.refresh_wbview_ag = false
                 file.setReadable(true, false)
                 // The authority string must match a FileProvider declared for the app, otherwise
                 // getUriForFile throws.
                 val fileUri = FileProvider.getUriForFile(mContext, "lanralio.dietducated.sharingdata", file)
                 val intent = Intent()
                 intent.action = Intent.ACTION_SEND
                 intent.putExtra(Intent.EXTRA_TEXT, "Dietducate Sharing")
                 intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                 // Grants the receiving app temporary read access to the content Uri.
                 intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                 intent.type = "application/*"
                 startActivity(Intent.createChooser(intent, resources.getString(R.string.send_to)))

       } catch (e: MalformedURLException) {
            e.printStackTrace()
            Toast.makeText(mContext, R.string.coba_lagi, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(mContext, R.string.coba_lagi, Toast.LENGTH_SHORT).show()
        }
        }
        }

         @JavascriptInterface
            fun sendMail() {
           // Opens a mail draft with a preset recipient and a URL-encoded subject.
           val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("mailto:dev.support@mail.example?subject=Usulan%20Meal%20Planner%20untuk%20Dietducate%20App")
            }
            startActivity(Intent.createChooser(intent, "Masukan dan saran untuk kami"))
        }
    }
}
