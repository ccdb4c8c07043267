/*
 * Shows a web page in an in-app browser screen with a toolbar title, pull-to-refresh, a progress
 * bar, a no-connection panel, and a banner ad for users Prefs does not mark as subscribed.
 * onCreate wires the views and a WebViewClient. onResume picks a URL and hands it to showContent,
 * which checks connectivity through ApiReq before loading. onPageFinished records each finished
 * address in my_url, which refresh and resume fall back on. Coroutines run on the main thread
 * under job, which onDestroy cancels.
 */
package lanralio.dietducated.views.webview

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WebviewActivity : AppCompatActivity(), CoroutineScope {
    lateinit var mAdView : AdView
    val apiReq = ApiReq()
    private lateinit var prefs: Prefs
    /**
     * Parent of every coroutine launched from this activity; cancelling it in onDestroy drops a
     * pending offline-panel update.
     */
    private var job = Job()
    private lateinit var toolbar_title:TextView
    /**
     * Fallback address, overwritten by onPageFinished with each page that finishes loading.
     */
    private var my_url = "https://articles.example/blog"
    /**
     * Written to the toolbar by showContent; onResume replaces it with the intent's "title" extra
     * when present.
     */
    private var title = "Dietducate"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)

        // The back arrow is set only on API 21 and above; below that the screen closes through
        // onBackPressed alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_chevron_left)
            findViewById<Toolbar>(R.id.toolbar)
                .setNavigationOnClickListener(View.OnClickListener { finish() })
        }
        prefs = Prefs(applicationContext)
        mAdView = findViewById(R.id.adView)
        // Ads are requested only for non-subscribers; otherwise the AdView stays empty.
        if(!prefs.is_subscribed) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        toolbar_title = findViewById(R.id.toolbar_title)
        findViewById<SwipeRefreshLayout>(R.id.swipetorefresh).setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        // Before any page has loaded the WebView's url is null, so refresh reloads my_url instead.
        findViewById<SwipeRefreshLayout>(R.id.swipetorefresh).setOnRefreshListener {
            if(findViewById<WebView>(R.id.wb_artikel).url ==null){
                showContent(my_url)
            }else{
                showContent(findViewById<WebView>(R.id.wb_artikel).url!!)
            }
        }

        // These settings must be in place before the first loadUrl, which happens in onResume
        // after onCreate.
        findViewById<WebView>(R.id.wb_artikel).getSettings().setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.wb_artikel).getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        findViewById<WebView>(R.id.wb_artikel).getSettings().setAllowContentAccess(true)
        findViewById<WebView>(R.id.wb_artikel).getSettings().setLoadsImagesAutomatically(true)
        findViewById<WebView>(R.id.wb_artikel).getSettings().setDomStorageEnabled(true)
        findViewById<WebView>(R.id.wb_artikel)!!.webViewClient = object : WebViewClient() {
            // When online, the link opens in this same WebView and returning true stops any other
            // handling. When offline, the panel is shown and the WebView hidden, and returning
            // false leaves the navigation to the WebView itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(apiReq.isNetworkStatusAvailable(applicationContext)) {
                    findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.GONE)
                    view?.loadUrl(url!!)
                    return true
                }
                findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.VISIBLE)
                findViewById<WebView>(R.id.wb_artikel).setVisibility(View.GONE)
                return false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
            }

            // Stops both the progress bar and the refresh spinner, whichever started the load.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                my_url=url.toString()
                findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
                findViewById<SwipeRefreshLayout>(R.id.swipetorefresh).setRefreshing(false)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The link is the first page; later resumes reload the page the user went on to
        var url = findViewById<WebView>(R.id.wb_artikel).url ?: my_url
        if(intent.extras!=null) {
            if (intent!!.extras!!.containsKey("link") && findViewById<WebView>(R.id.wb_artikel).url == null) {
                url = getIntent().getStringExtra("link")!!
            }
            // The title extra is applied on every resume, before showContent writes it to the
            // toolbar.
            if (intent!!.extras!!.containsKey("title")) {
                title = getIntent().getStringExtra("title")!!
            }
        }
        showContent(url)
    }
    /**
     * Set by a back press at the start of page history and cleared by a Runnable posted for 2000
     * ms later.
     */
    private var doubleBackToExitPressedOnce = false

    // A second back press within two seconds closes the screen once the page history is exhausted
    override fun onBackPressed() {
        // Example: with no history, the first press shows the toast and sets the flag. A second
        // press within 2 s finishes the activity. A press after 2 s only shows the toast again.
        if (doubleBackToExitPressedOnce && !findViewById<WebView>(R.id.wb_artikel)!!.canGoBack()) {
            super.onBackPressed();
            return;
        }
        // While history remains, back steps the WebView back and leaves the flag untouched.
        if (findViewById<WebView>(R.id.wb_artikel)!!.canGoBack()) {
            findViewById<WebView>(R.id.wb_artikel).goBack();
        } else {
            this.doubleBackToExitPressedOnce = true
            Toast.makeText(this, resources.getString(R.string.klik_lagi), Toast.LENGTH_SHORT).show()
            Handler().postDelayed(
                Runnable { doubleBackToExitPressedOnce = false },
                2000
            )
        }
    }
    /**
     * Resets the panel and title, then branches on connectivity. When online, it loads the URL and
     * hides the spinner at once; onPageStarted shows the progress bar again for the load itself.
     * When offline, it waits 500 ms before showing the panel and hiding the WebView.
     */
    private fun showContent(url: String) {
        findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.VISIBLE)
        findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.GONE)
        toolbar_title.text = title
        if(apiReq.isNetworkStatusAvailable(applicationContext)) {
            findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.GONE)
            findViewById<WebView>(R.id.wb_artikel).setVisibility(View.VISIBLE)
            findViewById<WebView>(R.id.wb_artikel).loadUrl(url)
            findViewById<SwipeRefreshLayout>(R.id.swipetorefresh).setRefreshing(false)
            findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.GONE)
            // Runs on Dispatchers.Main through coroutineContext, so the view calls happen on the
            // UI thread.
            this.launch {
                waiting(500)
                findViewById<LinearLayout>(R.id.ctn_signal).setVisibility(View.VISIBLE)
                findViewById<WebView>(R.id.wb_artikel).setVisibility(View.GONE)
                findViewById<SwipeRefreshLayout>(R.id.swipetorefresh).setRefreshing(false)
                findViewById<ProgressBar>(R.id.progressbar).setVisibility(View.GONE)
            }
        }
    }
    /**
     * Suspends for time milliseconds without blocking the main thread; the true it returns is
     * ignored by showContent.
     */
    suspend fun waiting(time:Long): Boolean {
        delay(time)
        return true
    }
    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }
    /**
     * Rebuilt on each access, but always from the same job, so every launched coroutine shares one
     * cancellation.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job


}
