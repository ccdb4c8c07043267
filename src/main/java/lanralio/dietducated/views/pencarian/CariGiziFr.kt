/*
 * Shows nutrition-value search results in a list inside one tab of the search screen. The hosting
 * activity calls cari with the typed text, which sends a "nilaigizi" search through
 * PencarianPresenter unless the text matches the last one sent. The presenter reports back through
 * the BaseInterface.Pencarian callbacks showLoading, hideLoading and showResult. Results live in
 * one mutable list that the adapter shares, so showResult refills it in place. cari depends on
 * onCreateView having run first, since presenter and progressbar are lateinit and would throw if
 * read before being set.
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

class CariGiziFr : Fragment(), BaseInterface.Pencarian {

    private var prefs: Prefs? = null
    private lateinit var progressbar: ProgressBar
    private lateinit var txtCari: TextView
    private lateinit var rvPencarian: RecyclerView
    private lateinit var pencarianAdapter: PencarianAdapter
    /**
     * The adapter is built on this same list object, so it must be changed in place and never
     * reassigned; because it belongs to the fragment rather than the view, a recreated view shows
     * the previous results.
     */
    private val pencarian: MutableList<PencarianModel> = mutableListOf()
    private lateinit var presenter: PencarianPresenter
    var pencarianAct = Pencarian()
    /**
     * Last text sent to the presenter; it starts empty, so a first cari("") sends nothing.
     */
    var query :String =""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_cari_gizi, container, false)

        progressbar = view.findViewById(R.id.progressBar2)
        txtCari = view.findViewById(R.id.txt_cari)
        rvPencarian = view.findViewById(R.id.rv_cari)

        rvPencarian.layoutManager = LinearLayoutManager(activity!!.applicationContext)
        pencarianAdapter = PencarianAdapter(pencarian)
        rvPencarian.adapter = pencarianAdapter


        progressbar.visibility = View.INVISIBLE
        if(pencarian.size==0) {
            txtCari.setVisibility(View.VISIBLE);
        } else {
            txtCari.setVisibility(View.GONE)
        }


        prefs = Prefs(activity!!.applicationContext)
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

        pencarian.clear()
        pencarian.addAll(data)
        pencarianAdapter.notifyDataSetChanged()
    }

    fun cari(q : String) {
        progressbar.visibility = View.INVISIBLE
        // Example: cari("nasi") sends a request, a second cari("nasi") from a tab switch sends
        // none, and cari("nasi goreng") sends a new one.
        if(q != query) {
            query  = q
            presenter.pencarian("nilaigizi", query)
        }
    }
}
