/*
 * Lists search results for the "artikel" category. The result list is a field handed to the
 * adapter in onCreateView, which also hides the progress bar, shows a placeholder while the list
 * is empty and builds the presenter with the stored token. cari needs that setup to have run
 * first. A changed query from cari goes to the presenter, whose showResult callback refills the
 * list in place and notifies the adapter.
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

class CariArtikelFr : Fragment(), BaseInterface.Pencarian {

    var pencarianAct: Pencarian = Pencarian()
    private val pencarian: MutableList<PencarianModel> = mutableListOf()
    private lateinit var pencarianAdapter: PencarianAdapter

    private lateinit var progressbar: ProgressBar
    private lateinit var txtCari: TextView
    private lateinit var rvPencarian: RecyclerView

    /**
     * Holds the most recent query passed to the presenter, and it changes only when a new request
     * goes out.
     */
    var query: String = ""

    private var prefs: Prefs? = null
    private lateinit var presenter: PencarianPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cari_artikel, container, false)

        progressbar = view.findViewById(R.id.progressbar)
        txtCari = view.findViewById(R.id.txt_cari)
        rvPencarian = view.findViewById(R.id.rv_cari)
        rvPencarian.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        pencarianAdapter = PencarianAdapter(pencarian)
        rvPencarian.adapter = pencarianAdapter

        progressbar.visibility = View.INVISIBLE

        // Because the result list is kept on the fragment, a view created again after a search
        // shows the old rows without the placeholder.
        if (pencarian.size == 0)
            txtCari.visibility = View.VISIBLE
        else
            txtCari.visibility = View.GONE


        prefs = Prefs(activity!!.applicationContext)
        presenter = PencarianPresenter(this, ApiReq(), Gson(), prefs?.jwt_token.toString())

        return view
    }

    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    override fun showResult(data: List<PencarianModel>) {
        // A search with no hits swaps the placeholder text for the not-found message and keeps it
        // visible.
        if (data.size == 0) {
            txtCari.text = "Data tidak ditemukan"
            txtCari.visibility = View.VISIBLE
        } else
            txtCari.visibility = View.GONE

        // Clearing before addAll means a new result never mixes with the previous one, and the
        // adapter is told only after both steps.
        pencarian.clear()
        pencarian.addAll(data)
        pencarianAdapter.notifyDataSetChanged()
    }

    fun cari(q: String) {
        this.hideLoading()
        // The same query as before sends no request: cari("diet") followed by cari("diet") calls
        // the presenter once.
        if (q != query) {
            query = q
            presenter.pencarian("artikel", query)
        }
    }
}
