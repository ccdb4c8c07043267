/*
 * Fetches a user's notifications and broadcasts for a given position through a Retrofit client
 * built with the token. Both methods show loading first. Both callbacks hide loading before
 * calling the view, so loading ends whether the request succeeds or fails. The methods share no
 * state, and each builds its own client.
 */
package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.BroadcastResponse
import lanralio.dietducated.models.NotifikasiResponse
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotifikasiPresenter(private val view: BaseInterface.Notifikasi, private val token: String) {
    fun getNotifikasi(us_id: String, position: Int) {
        view.showLoading()
        val mService = RetrofitRepo.create(token)
        // Loading is hidden before the view gets the raw Response, which may carry an error
        // status; a request that fails reaches the view as an error Response without a body.
        mService.getNotifikasi(us_id, position).enqueue(object: Callback<NotifikasiResponse> { override fun onResponse(call: Call<NotifikasiResponse>, response: Response<NotifikasiResponse>) { view.hideLoading() ; view.showNotifikasi(response) } ; override fun onFailure(call: Call<NotifikasiResponse>, t: Throwable) { view.hideLoading() ; view.showNotifikasi(RetrofitRepo.failedResponse()) } })
    }

    fun getBroadcast(us_id: String, position: Int) {
        view.showLoading()
        val mService = RetrofitRepo.create(token)
        // This follows the same flow as getNotifikasi. On failure showBroadcast gets an error
        // Response without a body, so the view checks for a missing body.
        mService.getBroadcasts(us_id, position).enqueue(object: Callback<BroadcastResponse> { override fun onResponse(call: Call<BroadcastResponse>, response: Response<BroadcastResponse>) { view.hideLoading() ; view.showBroadcast(response) } ; override fun onFailure(call: Call<BroadcastResponse>, t: Throwable) { view.hideLoading() ; view.showBroadcast(RetrofitRepo.failedResponse()) } })
    }
}
