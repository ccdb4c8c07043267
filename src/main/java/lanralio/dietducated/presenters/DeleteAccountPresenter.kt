package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteAccountPresenter(private val view: BaseInterface.DeleteAccount, private val token: String) {
    fun deleteAccount(usId: String) {
        view.showLoading()
        val apiInterface = RetrofitRepo.create(token)
        // Loading is hidden before the view gets the Response. Retrofit calls onResponse for error
        // status codes too, so the view checks it. A request that fails reaches the view as an
        // error Response without a body.
        apiInterface.deleteAccount(usId).enqueue(object: Callback<StatusRespModel> { override fun onResponse(call: Call<StatusRespModel>, response: Response<StatusRespModel>) { view.hideLoading() ; view.delete(response) } ; override fun onFailure(call: Call<StatusRespModel>, t: Throwable) { view.hideLoading() ; view.delete(RetrofitRepo.failedResponse()) } })
    }
}
