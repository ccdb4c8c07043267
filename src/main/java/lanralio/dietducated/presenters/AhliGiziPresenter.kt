/*
 * Marks a notification as seen on the server through a Retrofit client built with the token, and
 * passes the raw Response to the view.
 */
package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AhliGiziPresenter(private val view: BaseInterface.Ahligizi, private val token: String) {

    fun notifDilihat(n_id: String) {
        val apiInterface = RetrofitRepo.create(token)
        // Retrofit calls onResponse for error status codes too, so the view checks the status
        // itself. A request that fails never reaches the view.
        apiInterface.notifDilihat(n_id).enqueue(object: Callback<StatusRespModel> { override fun onResponse(call: Call<StatusRespModel>, response: Response<StatusRespModel>) { view.updateNotifStatus(response) } ; override fun onFailure(call: Call<StatusRespModel>, t: Throwable) { } })
    }
}
