package lanralio.dietducated.presenters

import com.google.gson.Gson
import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthPresenter(private val view: BaseInterface.Auth, private val gson: Gson) {
    fun loginPasien(us_nama: String, us_email: String, us_oauth_uid: String, us_oauth_provider: String) {
        view.showLoading()
        // Unlike the other presenters, this client is created without a token argument.
        val apiInterface = RetrofitRepo.create()
        // Loading is hidden on both success and failure. The view gets the raw Response, or an
        // error Response without a body when the request fails.
        apiInterface.authUser(us_nama, us_email, us_oauth_uid, us_oauth_provider).enqueue(object: Callback<AuthModel> { override fun onResponse(call: Call<AuthModel>, response: Response<AuthModel>) { view.hideLoading() ; view.auth(response) } ; override fun onFailure(call: Call<AuthModel>, t: Throwable) { view.hideLoading() ; view.auth(RetrofitRepo.failedResponse()) } })
    }
}
