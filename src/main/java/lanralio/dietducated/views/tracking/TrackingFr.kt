/*
 * Fragment that shows a tracking chart page for the current user in a WebView, with a banner ad
 * for users who are not subscribed. Tapping the `ll_grafik` container opens InputTargetBB. The
 * WebView client is attached and the page loaded in onResume, so the chart reloads every time the
 * fragment comes back, including after returning from InputTargetBB. A custom WebViewClient keeps
 * link navigation inside the view and shows the progress bar while a page loads. saveBB, the
 * TrackingPresenter callback, reloads the chart through a login URL that carries the JWT.
 */
package lanralio.dietducated.views.tracking

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.presenters.TrackingPresenter
import lanralio.dietducated.views.BaseInterface
import retrofit2.Response

class TrackingFr : Fragment(), BaseInterface.InputBBHarian {

    lateinit var mAdView : com.google.android.gms.ads.AdView
    private lateinit var prefs : Prefs
    private lateinit var wbAhliGizi : WebView
    private lateinit var progressbar : ProgressBar

    private lateinit var ctnTarget : LinearLayout
    private lateinit var presenter : TrackingPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tracking, container, false)
        // `activity!!` requires the fragment to be attached when its view is created, otherwise it
        // throws.
        prefs    = Prefs(activity!!.applicationContext)

        mAdView    = view.findViewById<AdView>(R.id.adView)
        if (!prefs.is_subscribed) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        ctnTarget    = view.findViewById<LinearLayout>(R.id.ll_grafik)
        progressbar  = view.findViewById<ProgressBar>(R.id.pb_store)
        wbAhliGizi   = view.findViewById<WebView>(R.id.wb_ahligizi)

        // These settings are applied once for each view creation, before any URL is loaded in
        // onResume.
        wbAhliGizi.settings.javaScriptEnabled = true
        wbAhliGizi.settings.javaScriptCanOpenWindowsAutomatically = true
        wbAhliGizi.settings.allowContentAccess = true
        wbAhliGizi.settings.loadsImagesAutomatically = true
        wbAhliGizi.settings.domStorageEnabled = true

        ctnTarget.setOnClickListener {
            startActivity(Intent(getActivity(), InputTargetBB::class.java))
        }

        // The presenter is only constructed here. saveBB below is the callback through which it
        // reports results.
        presenter    = TrackingPresenter(this, prefs.jwt_token)

        return view
    }

    override fun onResume() {
        super.onResume()
        // A new client replaces the previous one on each resume, and its callbacks use this
        // fragment's current progressbar.
        wbAhliGizi.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Loading the URL in the same view and returning true keeps link clicks inside
                // this WebView rather than handing them to another app.
                view?.loadUrl(url!!)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The bar is shown at each page start and hidden with GONE at each page finish, so
                // redirects toggle it once per page.
                progressbar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressbar.visibility = View.GONE
            }
        }
        // The chart path ends with the stored `us_id`, so each user's own chart is fetched on
        // every resume.
        wbAhliGizi.loadUrl("https://my.nutritrack.example/register/grafiktracking/${prefs.us_id}")
    }

    override fun saveBB(data: Response<StatusRespModel>) {
        if (data.body()!!.status == "success") {
            // After a successful save, the page goes through the app-user auth endpoint with the
            // JWT, `us_id` and a target parameter naming the same chart path, so the refreshed
            // chart opens as that user.
            wbAhliGizi.loadUrl("https://my.nutritrack.example/login/appUserAuth?token=" + prefs.jwt_token
                    + "&us_id=" + prefs.us_id
                    + "&target=register/grafiktracking/" + prefs.us_id)

            Toast.makeText(getActivity(), "Simpan berhasil", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(getActivity(), "Simpan gagal", Toast.LENGTH_SHORT).show()
        }
    }

}
