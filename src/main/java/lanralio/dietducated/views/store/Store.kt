/*
 * Store screen that shows store items in a two-column grid, with a banner ad only for users who
 * are not subscribed. onCreate links the views, gives the adapter the `barang` list and only then
 * builds the presenter with the saved JWT and asks it for items. The BaseInterface.Store callbacks
 * below toggle the progress bar and fill `barang`, so every field they touch must be set before
 * the presenter is created.
 */
package lanralio.dietducated.views.store

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.StoreAdapter
import lanralio.dietducated.models.StoreListModel
import lanralio.dietducated.presenters.StorePresenter
import lanralio.dietducated.views.BaseInterface

class Store : AppCompatActivity(), BaseInterface.Store {

    lateinit var mAdView : com.google.android.gms.ads.AdView
    private lateinit var progressbar : ProgressBar
    private lateinit var rvBarang : RecyclerView

    private var barang : MutableList<StoreListModel> = mutableListOf()
    private lateinit var adapterStore : StoreAdapter

    private lateinit var presenter : StorePresenter
    private lateinit var prefs : Prefs
    private var imgBack : ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store)

        // The back arrow and its finish() handler are set only on API 21 and above, so on older
        // devices the toolbar gets no back action here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_chevron_left)
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                finish()
            }
        }

        prefs   = Prefs(applicationContext)
        mAdView = findViewById<AdView>(R.id.adView)
        // No ad request is made for subscribed users, so the AdView stays without content for
        // them.
        if (!prefs.is_subscribed) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
        progressbar   = findViewById<ProgressBar>(R.id.pb_store)
        rvBarang      = findViewById<RecyclerView>(R.id.rv_store)
        rvBarang.layoutManager    = GridLayoutManager(this, 2)
        // The adapter is given the `barang` list object itself, and getBarang changes that list's
        // contents without ever reassigning the field.
        adapterStore  = StoreAdapter(barang)

        rvBarang.adapter =  adapterStore

        // The presenter is built last because its callbacks read progressbar and adapterStore,
        // which are lateinit and would throw if accessed before assignment.
        presenter    = StorePresenter(this, ApiReq(), Gson(), prefs.jwt_token)
        presenter.getBarang()

    }

    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    override fun getBarang(data: List<StoreListModel>) {
        // Clearing before adding replaces the old items instead of appending. An empty `data`
        // leaves the grid empty, and notifyDataSetChanged redraws every cell.
        barang.clear()
        barang.addAll(data)
        adapterStore.notifyDataSetChanged()
    }
}
