package lanralio.dietducated.views.notifikasi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import lanralio.dietducated.R
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.BroadcastAdapter
import lanralio.dietducated.models.BroadcastModel
import lanralio.dietducated.models.BroadcastResponse
import lanralio.dietducated.models.NotifikasiAdapter
import lanralio.dietducated.models.NotifikasiModel
import lanralio.dietducated.models.NotifikasiResponse
import lanralio.dietducated.presenters.NotifikasiPresenter
import lanralio.dietducated.views.BaseInterface
import lanralio.dietducated.views.main.Main
import org.jetbrains.anko.sdk27.coroutines.onClick
import retrofit2.Response

class NotifikasiFr : Fragment(), BaseInterface.Notifikasi {
    private var prefs: Prefs? = null
    private lateinit var presenter: NotifikasiPresenter
    private lateinit var progressbar: ProgressBar
    private lateinit var rvNotifikasi: RecyclerView
    private lateinit var rvBroadcast: RecyclerView
    private lateinit var adapter: NotifikasiAdapter
    private lateinit var adapterBroadcast: BroadcastAdapter
    private lateinit var swipe: SwipeRefreshLayout
    private lateinit var swipeBc: SwipeRefreshLayout
    private lateinit var btn_broadcast: RelativeLayout
    private lateinit var btn_notifikasi: RelativeLayout
    var isLoadingNotif = false
    var isLoadingBc = false
    var jlhNotifUnread: Int = 0
    var jlhBcUnread: Int = 0
    lateinit var mAdView: AdView

    private val notifikasi: MutableList<NotifikasiModel> = ArrayList()
    private val broadcastModel: MutableList<BroadcastModel> = ArrayList()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_notifikasi, container, false)
        prefs = Prefs(activity!!.applicationContext)
        mAdView = view.findViewById(R.id.adView)
        if(!prefs!!.is_subscribed) {
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        rvNotifikasi = view.findViewById(R.id.rv_notifkasi)
        rvBroadcast = view.findViewById(R.id.rv_broadcast)
        swipe = view.findViewById(R.id.swipetorefresh)
        swipeBc = view.findViewById(R.id.swipetorefresh_bc)
        progressbar = view.findViewById(R.id.progressbar)
        btn_broadcast = view.findViewById(R.id.btn_broadcast)
        btn_notifikasi = view.findViewById(R.id.btn_notifikasi)

        btn_broadcast.onClick {
            btn_notifikasi.background = resources.getDrawable(R.drawable.ripple_rect_white_border)
            btn_broadcast.background = resources.getDrawable(R.drawable.ripple_rect_primary)
            swipe.visibility = View.GONE
            swipeBc.visibility = View.VISIBLE
        }
        btn_notifikasi.onClick {
            btn_notifikasi.background = resources.getDrawable(R.drawable.ripple_rect_primary)
            btn_broadcast.background = resources.getDrawable(R.drawable.ripple_rect_white_border)
            swipe.visibility = View.VISIBLE
            swipeBc.visibility = View.GONE
        }

        rvNotifikasi.layoutManager = LinearLayoutManager(context)
        adapter = NotifikasiAdapter(notifikasi)
        rvNotifikasi.adapter = adapter

        rvBroadcast.layoutManager = LinearLayoutManager(context)
        adapterBroadcast = BroadcastAdapter(broadcastModel)
        rvBroadcast.adapter = adapterBroadcast

        progressbar.visibility = View.INVISIBLE
        presenter = NotifikasiPresenter(this, prefs?.jwt_token.toString())
        presenter.getNotifikasi(prefs!!.us_id, 0)
        presenter.getBroadcast(prefs!!.us_id, 0)

        rvNotifikasi.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager  =  recyclerView.layoutManager as LinearLayoutManager?
                if (!isLoadingNotif && layoutManager != null
                        && layoutManager.findLastCompletelyVisibleItemPosition() == notifikasi.size - 1) {
                    presenter.getNotifikasi(prefs!!.us_id, notifikasi.size)
                    isLoadingNotif = true
                }
            }
        })

        rvBroadcast.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager  =  recyclerView.layoutManager as LinearLayoutManager?
                if (!isLoadingBc && layoutManager != null
                        && layoutManager.findLastCompletelyVisibleItemPosition() == broadcastModel.size - 1) {
                    presenter.getBroadcast(prefs!!.us_id, broadcastModel.size)
                    isLoadingBc = true
                }
            }
        })

        swipe.setColorSchemeColors(ContextCompat.getColor(activity!!.applicationContext, R.color.colorPrimary))
        swipe.setOnRefreshListener {
            // The emptied list is shown at once; isLoadingNotif keeps its relayout from asking
            // for a page while the first one reloads.
            notifikasi.clear()
            adapter.notifyDataSetChanged()
            isLoadingNotif = true
            presenter.getNotifikasi(prefs!!.us_id, 0)
        }

        swipeBc.setColorSchemeColors(ContextCompat.getColor(activity!!.applicationContext, R.color.colorPrimary))
        swipeBc.setOnRefreshListener {
            broadcastModel.clear()
            adapterBroadcast.notifyDataSetChanged()
            isLoadingBc = true
            presenter.getBroadcast(prefs!!.us_id, 0)
        }

        return view
    }

    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    override fun showNotifikasi(data: Response<NotifikasiResponse>) {
        swipe.isRefreshing = false
        isLoadingNotif = false
        jlhNotifUnread = 0
        val datas = data.body()?.notifikasi
        if(!data.body()?.unreadCount.isNullOrEmpty()) {
            jlhNotifUnread = data.body()?.unreadCount!!.toInt()
        }

        val main_activity = activity as Main?
        if (main_activity != null) {
            main_activity.countNotif(jlhNotifUnread)
        }

        notifikasi.addAll(datas.orEmpty())
        adapter.notifyDataSetChanged()
    }

    override fun showBroadcast(data: Response<BroadcastResponse>) {
        swipeBc.isRefreshing = false
        isLoadingBc = false
        jlhBcUnread = 0
        val datas = data.body()?.broadcasts
        if(!data.body()?.unreadCount.isNullOrEmpty()) {
            jlhBcUnread = data.body()?.unreadCount!!.toInt()
        }

        val main_activity = activity as Main?
        if (main_activity != null) {
            main_activity.countBroadcast(jlhBcUnread)
        }

        broadcastModel.addAll(datas.orEmpty())
        adapterBroadcast.notifyDataSetChanged()
    }
}
