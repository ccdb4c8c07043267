/*
 * Loads the store's goods list for the Store view with one Retrofit call built with the stored
 * token. Loading is shown before the call and hidden whether the call is answered or fails, and a
 * non-null barang list is handed to view.getBarang.
 */
package lanralio.dietducated.presenters

import com.google.gson.Gson
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.StoreResponse
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StorePresenter(private val view: BaseInterface.Store, private val apiRepository: ApiReq, private val gson: Gson, private val token: String) {
    fun getBarang() {
        view.showLoading()
        val apiInterface = RetrofitRepo.create(token)
        // As in HomePresenter.getAhliGizi, a body without the barang list leaves the view with hideLoading only.
        apiInterface.getBarang().enqueue(object: Callback<StoreResponse> { override fun onResponse(call: Call<StoreResponse>, response: Response<StoreResponse>) { view.hideLoading() ; response.body()?.barang?.let { view.getBarang(it) } } ; override fun onFailure(call: Call<StoreResponse>, t: Throwable) { view.hideLoading() } })
    }
}
