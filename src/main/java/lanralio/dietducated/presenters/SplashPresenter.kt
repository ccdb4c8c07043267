/*
 * Sends the splash screen's two requests through the Retrofit service built with the stored token
 * and passes each outcome back to the view. An answered request reaches the view as its raw
 * Response whatever its HTTP status, so the view must check the code and body itself.
 */
package lanralio.dietducated.presenters

import lanralio.dietducated.contracts.RetrofitRepo
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.views.BaseInterface
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashPresenter(private val view: BaseInterface.Splash, private val token: String) {
    /**
     * A request that fails reaches the view as checkAuth(null, false), which Splash treats as
     * offline.
     */
    fun checkAuth(us_id: String) {
        val apiInterface = RetrofitRepo.create(token)
        apiInterface.checkAuth(us_id).enqueue(object: Callback<AuthModel> { override fun onResponse(call: Call<AuthModel>, response: Response<AuthModel>) { view.checkAuth(response) } ; override fun onFailure(call: Call<AuthModel>, t: Throwable) { view.checkAuth(null, false) } })
    }

    fun updFcmToken(us_id: String, fcm_token: String) {
        val apiInterface = RetrofitRepo.create(token)
        // A network failure is turned into RetrofitRepo.failedResponse(), so the view receives a
        // Response on both paths.
        apiInterface.sendFCMToken(us_id, fcm_token).enqueue(object: Callback<StatusRespModel> { override fun onResponse(call: Call<StatusRespModel>, response: Response<StatusRespModel>) { view.updFcmToken(response) } ; override fun onFailure(call: Call<StatusRespModel>, t: Throwable) { view.updFcmToken(RetrofitRepo.failedResponse()) } })
    }
}
