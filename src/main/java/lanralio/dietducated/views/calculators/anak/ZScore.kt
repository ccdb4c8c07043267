/*
 * Hosts a web-based child z-score calculator in a WebView, with pull-to-refresh, an offline panel,
 * a double-press back exit and interstitial ads. On each resume the activity builds an
 * authenticated address from the stored token and user id, and showContent loads it only when the
 * stored refresh flag allows it. showContent and the WebViewClient both check connectivity and
 * switch between the web view and the signal panel. goFinish handles back presses, and a
 * successful back navigation may show an interstitial ad.
 */
package lanralio.dietducated.views.calculators.anak

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.presenters.AdsPresenter
import lanralio.dietducated.views.BaseInterface

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_calc_anak_z_score.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ZScore : AppCompatActivity(), CoroutineScope, BaseInterface.Ads {
    private val presenter = AdsPresenter(this)
    private var mInterstitialAd : InterstitialAd? = null
    private var prefs : Prefs?=null
    /**
     * Coroutines started with launch run on the main thread under job, which onDestroy cancels.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private var job: Job = Job()
    private var my_url : String ="https://my.portal.example/"
    /**
     * Set by goFinish on the start page and cleared again 2000 ms later, so exiting takes two
     * presses within that window.
     */
    private var doubleBackToExitPressedOnce = false
    val apiReq = ApiReq()
    var target_url :String =""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calc_anak_z_score)
        presenter.loadIntAd(this)
        prefs = Prefs(this)
        prefs = Prefs(this)
        // Starts as true so that the first onResume loads the page. onPause clears it, so a plain
        // pause and resume keeps the current page instead of reloading it.
        prefs?.refresh_wbview_ag = true

        swipetorefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Reloads the page currently shown. If nothing has loaded yet, it falls back to the
        // authenticated entry address.
        swipetorefresh.setOnRefreshListener {
            if (webview.url==null) showContent(my_url)
            else showContent(webview.url!!)

        }
        webview.settings.javaScriptEnabled = true
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.allowContentAccess = true
        webview.settings.loadsImagesAutomatically = true
        webview.settings.domStorageEnabled = true;
        // Page scripts can call the WebAppInterface methods through the global name "Android".
        webview.addJavascriptInterface(WebAppInterface(applicationContext), "Android");

        webview.webViewClient = object : WebViewClient() {
            // When online, the link loads in this same view and returning true marks it as
            // handled. When offline, the signal panel replaces the web view and false is returned.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (apiReq.isNetworkStatusAvailable(applicationContext)) {
                    ctn_signal.visibility = View.GONE
                    view?.loadUrl(url!!)
                } else {
                    ctn_signal.visibility = View.VISIBLE
                    webview.visibility = View.GONE

                    return false
                }
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressbar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Stores the finished address with the portal root removed, so only the relative
                // path is kept.
                prefs?.url_ag_state = url!!.replace("https://my.portal.example/","")
                progressbar.visibility = View.GONE
                swipetorefresh.isRefreshing = false
            }
        }
        txt_cobalagi.setOnClickListener {showContent(my_url)}
    }

    override fun onResume() {
        super.onResume()
        target_url ="&target=calculator/zscore"
        // Rebuilt on every resume so the latest token and user id from prefs are used. target_url
        // tells the login endpoint which page to open.
        my_url = "https://my.portal.example/login/appUserAuth?token=${prefs?.jwt_token}&us_id=${prefs?.us_id}$target_url"
        if (prefs!!.refresh_wbview_ag) showContent(my_url)
    }

    override fun onBackPressed() {
        // Leaves only after a second press while the web view has no history. Every other press
        // goes through goFinish.
        if (doubleBackToExitPressedOnce && !webview.canGoBack()) {
            super.onBackPressed()
            return
        }
        goFinish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        prefs?.refresh_wbview_ag = true
        job.cancel()
    }

    override fun onPause() {
        super.onPause()
        prefs?.refresh_wbview_ag = false
        overridePendingTransition(0, 0)
    }

    fun showContent(url:String){
        progressbar.visibility = View.VISIBLE

        if (apiReq.isNetworkStatusAvailable(applicationContext)){
            ctn_signal.visibility = View.GONE
            webview.visibility = View.VISIBLE
            webview.loadUrl(url)
            swipetorefresh.isRefreshing = false
            progressbar.visibility = View.GONE
        }else{
            ctn_signal.visibility = View.GONE
            // When offline, it waits 500 ms before showing the signal panel and hiding the web
            // view.
            launch {
                waiting(500)
                ctn_signal.visibility = View.VISIBLE
                webview.visibility = View.GONE
                swipetorefresh.isRefreshing = false
                progressbar.visibility = View.GONE
            }
        }
    }
    suspend fun waiting(time:Long):Boolean{
        delay(time)
        return true
    }
    // Navigates back inside the web view; on the calculator's start page (or with no history) a second press exits
    fun goFinish(status: Boolean = false){
        if (status || doubleBackToExitPressedOnce) finish()
        else try{
            // matches() needs the whole address to equal the calculator page, so any subpage or
            // query string counts as not the start page. If the URL is null, the !! throws and the
            // catch block below goes back instead.
            if(webview.url!!.matches("(https://my.portal.example/calculator/zscore)".toRegex()) || !webview.canGoBack()){
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, resources.getString(R.string.klik_lagi), Toast.LENGTH_SHORT).show()
                // Clears the flag after 2000 ms, so a late second press shows the toast again
                // instead of exiting.
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }else{
                webview.goBack()
                showIntAd()
            }
        }catch (ex:Exception){
            webview.goBack()
            showIntAd()
        }
    }
    override fun loadIntAd(interstitialAd: InterstitialAd?) {mInterstitialAd = interstitialAd}

    /**
     * Shows the ad only when one has been delivered through loadIntAd and the user is not
     * subscribed.
     */
    private fun showIntAd(){ if(mInterstitialAd != null && !prefs!!.is_subscribed) mInterstitialAd?.show(this) }

    inner class WebAppInterface(internal var mContext: Context) {
        @JavascriptInterface fun showToast(toast : String) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show()
        }
        /**
         * Passes true so the page can close the activity directly, without the double-press check.
         */
        @JavascriptInterface fun finishAct() {
            goFinish(true)
        }
    }
}
