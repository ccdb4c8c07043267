/*
 * Groups, under one outer interface, the callback contracts that each screen implements to receive
 * results. Most nested interfaces pair showLoading and hideLoading with a handler that takes
 * either a Retrofit Response, so the implementer checks status and body itself, or an already
 * unwrapped list of models.
 */
package lanralio.dietducated.views

import com.google.android.gms.ads.interstitial.InterstitialAd

import lanralio.dietducated.models.AhligiziModel
import lanralio.dietducated.models.ArtikelListModel
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.models.BroadcastModel
import lanralio.dietducated.models.BroadcastResponse
import lanralio.dietducated.models.NotifikasiResponse
import lanralio.dietducated.models.PencarianModel
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.models.StoreListModel

import retrofit2.Response

interface BaseInterface {
    interface Splash {
        /**
         * Both parameters have defaults, so checkAuth() with no arguments passes a null response
         * and status true; implementers must accept a null data.
         */
        fun checkAuth(data: Response<AuthModel>? = null, status: Boolean = true)
        fun updFcmToken(data: Response<StatusRespModel>)
    }

    interface Auth {
        fun showLoading()
        fun hideLoading()
        fun auth(data: Response<AuthModel>)
    }

    interface Home {
        fun showLoading()
        fun hideLoading()
        fun getArtikel(data: List<ArtikelListModel>)
        fun getAhliGizi(data: List<AhligiziModel>)
        fun subscribeStatus()
        fun recreateActivity()
    }

    interface Billing {
        fun showLoading()
        fun hideLoading()
        /**
         * These match the signatures in Home, so one class implementing both interfaces supplies a
         * single method for each.
         */
        fun subscribeStatus()
        fun recreateActivity()
    }

    interface Notifikasi {
        fun showLoading()
        fun hideLoading()
        fun showNotifikasi(data: Response<NotifikasiResponse>)
        fun showBroadcast(data: Response<BroadcastResponse>)
    }

    interface Store {
        fun showLoading()
        fun hideLoading()
        fun getBarang(data: List<StoreListModel>)
    }

    interface EditProfile {
        fun showLoading()
        fun hideLoading()
        fun edit(data: Response<StatusRespModel>)
    }

    interface InputTargetBB{
        fun saveBB(data: Response<StatusRespModel>)
    }

    /**
     * saveBB matches InputTargetBB's signature, so a class implementing both gets one saveBB
     * serving both responses.
     */
    interface InputBBHarian{
        fun saveBB(data: Response<StatusRespModel>)
    }

    interface DeleteAccount {
        fun showLoading()
        fun hideLoading()
        fun delete(data: Response<StatusRespModel>)
    }

    interface Pencarian {
        fun showLoading()
        fun hideLoading()
        fun showResult(data: List<PencarianModel>)
    }

    interface BroadcastDetail {
        fun updBroadcast(data: List<BroadcastModel>)
    }

    interface Ahligizi {
        fun updateNotifStatus(data: Response<StatusRespModel>)
    }

    interface Ads {
        /**
         * The ad arrives nullable, so implementers must handle a null interstitial.
         */
        fun loadIntAd(interstitialAd: InterstitialAd?)
    }
}
