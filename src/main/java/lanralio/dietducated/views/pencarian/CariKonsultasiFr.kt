/*
 * Lists consultation-question search results for one tab of the search screen, searching the
 * "pertanyaan" category. onCreateView wires the RecyclerView to a result list and builds a
 * PencarianPresenter with the jwt_token read from Prefs. The activity then feeds typed text into
 * cari, and the presenter answers through the BaseInterface.Pencarian callbacks. The same list
 * object backs the adapter for the fragment's whole life, so results are swapped in place rather
 * than replaced.
 */
package lanralio.dietducated.views.pencarian

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.PencarianAdapter
import lanralio.dietducated.models.PencarianModel
import lanralio.dietducated.presenters.PencarianPresenter
import lanralio.dietducated.views.BaseInterface

class CariKonsultasiFr : Fragment(), BaseInterface.Pencarian {

    private var prefs: Prefs? = null
    private lateinit var progressbar: ProgressBar
    private lateinit var txtCari: TextView
    private lateinit var rvPencarian: RecyclerView
    private lateinit var pencarianAdapter: PencarianAdapter
    private val pencarian: MutableList<PencarianModel> = mutableListOf()
    private lateinit var presenter: PencarianPresenter
    var pencarianAct = Pencarian()
    var query :String=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cari_konsultasi, container, false)

        progressbar = view.findViewById(R.id.progressBar2)
        txtCari = view.findViewById(R.id.txt_cari)
        rvPencarian = view.findViewById(R.id.rv_cari)

        rvPencarian.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        pencarianAdapter = PencarianAdapter(pencarian)
        rvPencarian.adapter = pencarianAdapter

        progressbar.visibility = View.INVISIBLE
        // The hint shows only while nothing has been loaded yet; an empty result sets the
        // not-found message.
        if(pencarian.size==0) {
            txtCari.setVisibility(View.VISIBLE);
        } else {
            txtCari.setVisibility(View.GONE)
        }


        prefs = Prefs(activity!!.applicationContext)
        // The token is read once here and passed as a string, so a token changed later in Prefs is
        // not seen until the view is created again.
        presenter =  PencarianPresenter(
            this,
            ApiReq(),
            Gson(),
            prefs?.jwt_token.toString()
        )

        return view
    }

    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    override fun showResult(data: List<PencarianModel>) {
        if(data.size==0) {
            txtCari.text = "Data tidak ditemukan"
            txtCari.setVisibility(View.VISIBLE);
        } else {
            txtCari.setVisibility(View.GONE)
        }

        // Clearing and then adding keeps the adapter's list reference valid; notifyDataSetChanged
        // then redraws every row, so for example 5 old rows are replaced by 2 new ones.
        pencarian.clear()
        pencarian.addAll(data)
        pencarianAdapter.notifyDataSetChanged()
    }

    fun cari(q : String) {
        // The bar is hidden even when no request is sent; because of the equality check, returning
        // to this tab with unchanged text keeps the old results without a new call.
        progressbar.visibility = View.INVISIBLE
        if(q != query) {
            query  = q
            presenter.pencarian("pertanyaan", query)
        }
    }
}
