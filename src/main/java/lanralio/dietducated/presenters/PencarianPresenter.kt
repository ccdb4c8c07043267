/*
 * Runs a search for the Pencarian view and picks the transport by kategori. "artikel" runs a
 * blocking ApiReq call off the main thread and parses it with Gson; every other kategori goes
 * through Retrofit with the stored token. Both paths show loading first and hide it when a reply
 * or failure arrives. The pencarian list is passed to showResult only when it is present.
 */
package lanralio.dietducated.presenters

import com.google.gson.Gson
import lanralio.dietducated.contracts.ApiDB
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.PencarianResponse
import lanralio.dietducated.views.BaseInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PencarianPresenter(private val view: BaseInterface.Pencarian, private val apiRepository: ApiReq, private val gson: Gson, private val token: String) {

    /**
     * Articles are searched on the article host through ApiReq and Gson, as HomePresenter.getArtikel
     * reads them; the other kategori go through Retrofit.
     */
    fun pencarian(kategori: String, query: String) {
        view.showLoading()
        if (kategori == "artikel") {
            // Any exception, whether from the request or from parsing, yields null, so the view
            // gets only hideLoading; uiThread returns to the main thread before the view is
            // touched.
            doAsync { val response = try { gson.fromJson(apiRepository.doRequest(ApiDB.pencarianArtikel(query)), PencarianResponse::class.java) } catch (e: Exception) { null }; uiThread { view.hideLoading(); response?.pencarian?.let { view.showResult(it) } } }
        } else {
            val apiInterface = RetrofitRepo.create(token)
            apiInterface.pencarian(kategori, query).enqueue(object: Callback<PencarianResponse> { override fun onResponse(call: Call<PencarianResponse>, response: Response<PencarianResponse>) { view.hideLoading() ; response.body()?.pencarian?.let { view.showResult(it) } } ; override fun onFailure(call: Call<PencarianResponse>, t: Throwable) { view.hideLoading() } })
        }
    }
}
