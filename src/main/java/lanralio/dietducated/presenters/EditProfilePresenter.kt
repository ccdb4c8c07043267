package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfilePresenter(private val view: BaseInterface.EditProfile, private val token: String) {
    /**
     * All values are strings. They are passed positionally, so this order must match the order of
     * editProfil's parameters.
     */
    fun editProfile(us_id: String, us_jkel: String, us_tgllahir: String, us_aktifitas: String, us_tb: String, us_bb: String, us_sedang_sakit: String, us_bb_goal: String) {
        view.showLoading()
        val apiInterface = RetrofitRepo.create(token)
        // Loading is hidden before edit runs, so the view handles the result with no loading
        // shown. A request that fails reaches edit as an error Response without a body.
        apiInterface.editProfil(us_id, us_jkel, us_tgllahir, us_aktifitas, us_tb, us_bb, us_sedang_sakit, us_bb_goal).enqueue(object: Callback<StatusRespModel> { override fun onResponse(call: Call<StatusRespModel>, response: Response<StatusRespModel>) { view.hideLoading() ; view.edit(response) } ; override fun onFailure(call: Call<StatusRespModel>, t: Throwable) { view.hideLoading() ; view.edit(RetrofitRepo.failedResponse()) } })
    }
}
