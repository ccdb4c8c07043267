/*
 * Saves the user's target weight through a Retrofit client built with the token, and passes the
 * raw Response to the view.
 */
package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InputTargetBBPresenter(private val view: BaseInterface.InputTargetBB, private val token: String) {
    fun simpanTargetBB(us_bb_goal: String, us_id: String) {
        val apiInterface = RetrofitRepo.create(token)
        // The goal goes first and the user id second. No loading is shown, and a request that
        // fails is dropped without calling the view.
        apiInterface.simpanTargetBB(us_bb_goal, us_id).enqueue(object: Callback<StatusRespModel> { override fun onResponse(call: Call<StatusRespModel>, response: Response<StatusRespModel>) { view.saveBB(response) } ; override fun onFailure(call: Call<StatusRespModel>, t: Throwable) { } })
    }
}
