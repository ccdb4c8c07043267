package lanralio.dietducated.presenters

import com.google.gson.Gson
import lanralio.dietducated.contracts.ApiDB
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.AhligiziResponse
import lanralio.dietducated.models.ArtikelResponse
import lanralio.dietducated.views.BaseInterface
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePresenter (private val view: BaseInterface.Home, private val apiRepository: ApiReq, private val gson: Gson, private val token: String) {

    /**
     * Articles come through ApiReq and Gson on a background thread, not Retrofit. The view is
     * touched only inside uiThread. A failed request or a reply without artikel only hides loading.
     */
    fun getArtikel() {
        view.showLoading()
        doAsync { val response = try { gson.fromJson(apiRepository.doRequest(ApiDB.getArtikel()), ArtikelResponse::class.java) } catch (e: Exception) { null }; uiThread { view.hideLoading(); response?.artikel?.let { view.getArtikel(it) } } }
    }

    fun getAhliGizi() {
        view.showLoading()
        val apiInterface = RetrofitRepo.create(token)
        // If the body or its ahligizi list is null, the exception is caught, so the view gets only
        // hideLoading. Exceptions from getAhliGizi are also caught, and a failed request only hides
        // loading.
        apiInterface.getAhliGizi().enqueue(object: Callback<AhligiziResponse> { override fun onResponse(call: Call<AhligiziResponse>, response: Response<AhligiziResponse>) { view.hideLoading() ; try { view.getAhliGizi(response.body()?.ahligizi!!) }catch (e :Exception){} } ; override fun onFailure(call: Call<AhligiziResponse>, t: Throwable) { view.hideLoading() } })
    }
}
