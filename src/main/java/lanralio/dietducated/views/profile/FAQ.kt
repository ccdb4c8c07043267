/*
 * Shows a FAQ web page in a WebView with JavaScript and DOM storage enabled, keeping a progress
 * bar visible while a page loads. onCreate sets up the toolbar and WebView settings once. onResume
 * installs the WebViewClient and then loads the page, so every return to this screen reloads it.
 * Links followed inside the page stay in the same WebView.
 */
package lanralio.dietducated.views.profile

import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs

class FAQ : AppCompatActivity() {
    private lateinit var prefs: Prefs
    private lateinit var wbAhligizi: WebView
    private lateinit var progressbar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        // The toolbar back arrow is wired only on API 21 and up; on older versions only the system
        // back button closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_chevron_left)
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener{ finish() }
        }
        prefs = Prefs(applicationContext)
        progressbar = findViewById(R.id.progress_bar)
        wbAhligizi = findViewById(R.id.wb_ahligizi)
        wbAhligizi.settings.javaScriptEnabled = true
        wbAhligizi.settings.javaScriptCanOpenWindowsAutomatically = true
        wbAhligizi.settings.allowContentAccess = true
        wbAhligizi.settings.loadsImagesAutomatically = true
        wbAhligizi.settings.domStorageEnabled = true
    }

    override fun onResume() {
        super.onResume()
        wbAhligizi.webViewClient = object : WebViewClient() {
            // Loading the URL into the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url!!)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shown on every page start, including pages reached through links or redirects.
                progressbar.visibility = (View.VISIBLE)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // GONE hides the bar and frees its layout space; before the first page starts, the
                // bar keeps the visibility set in the layout.
                progressbar.visibility = (View.GONE)
            }
        }
        // Called after the client is set, so the progress callbacks apply to this load.
        wbAhligizi.loadUrl("https://my.nutrition.example/sigi/faq")
    }

}
