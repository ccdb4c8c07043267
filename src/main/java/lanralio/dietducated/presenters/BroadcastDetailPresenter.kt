package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.BroadcastResponse
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BroadcastDetailPresenter(private val view: BaseInterface.BroadcastDetail, private val token: String) {

    /**
     * Sends the user id and broadcast id together. On response, the view receives only the
     * broadcasts list from the body, not the Response; a response without one gives an empty list.
     */
    fun updBroadcast(us_id: String, bc_id: String) {
        val mService = RetrofitRepo.create(token)
        mService.updBroadcast(us_id, bc_id).enqueue(object: Callback<BroadcastResponse> { override fun onResponse(call: Call<BroadcastResponse>, response: Response<BroadcastResponse>) { view.updBroadcast(response.body()?.broadcasts.orEmpty()) } ; override fun onFailure(call: Call<BroadcastResponse>, t: Throwable) { } })
    }
}
