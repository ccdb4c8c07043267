/*
 * Fills its list through HomePresenter.getAhliGizi in onCreate. The presenter wraps the request in
 * showLoading and hideLoading and passes the result to getAhliGizi. getAhliGizi edits the very
 * list the adapter was built with and then refreshes the adapter. The adapter and the list stay
 * the same objects for the activity's life, so updates must go through ahligizi.
 */
package lanralio.dietducated.views.nilaigizi

import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.AhligiziAdapter
import lanralio.dietducated.models.AhligiziModel
import lanralio.dietducated.models.ArtikelListModel
import lanralio.dietducated.presenters.HomePresenter
import lanralio.dietducated.views.BaseInterface

/**
 * Every nutritionist in a vertical list; a row opens AhliGizi with its ag_id. It reuses the home
 * presenter's nutritionist request, so the article and subscription callbacks stay unused.
 */
class DaftarAg : AppCompatActivity(), BaseInterface.Home {

    private lateinit var progressbar: ProgressBar
    private lateinit var rvAhliGizi: RecyclerView
    private lateinit var imgBack: ImageView
    private val ahligizi = mutableListOf<AhligiziModel>()
    private lateinit var adapterAhligizi: AhligiziAdapter
    private lateinit var presenter: HomePresenter
    private lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daftar_ag)

        prefs = Prefs(applicationContext)
        progressbar = findViewById(R.id.progressbar)
        rvAhliGizi = findViewById(R.id.rv_ahligizi)
        imgBack = findViewById(R.id.img_back)
        // The back image only closes this activity, returning to whatever screen is below it.
        imgBack.setOnClickListener { finish() }

        rvAhliGizi.layoutManager = LinearLayoutManager(this)
        adapterAhligizi = AhligiziAdapter(ahligizi)
        rvAhliGizi.adapter = adapterAhligizi

        presenter = HomePresenter(this, ApiReq(), Gson(), prefs.jwt_token)
        presenter.getAhliGizi()
    }

    override fun showLoading() {
        progressbar.visibility = ProgressBar.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so the list does not
        // shift when loading ends.
        progressbar.visibility = ProgressBar.INVISIBLE
    }

    /**
     * Replaces rather than appends, so a repeated load leaves no duplicate rows;
     * notifyDataSetChanged redraws the whole list.
     */
    override fun getAhliGizi(data: List<AhligiziModel>) {
        ahligizi.clear()
        ahligizi.addAll(data)
        adapterAhligizi.notifyDataSetChanged()
    }

    override fun getArtikel(data: List<ArtikelListModel>) {}

    override fun subscribeStatus() {}

    override fun recreateActivity() {}
}
