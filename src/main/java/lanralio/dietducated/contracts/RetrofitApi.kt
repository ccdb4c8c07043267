/*
 * Declares backend HTTP endpoints for Retrofit, which turns each method into a request that
 * returns an unexecuted Call. The caller then runs that Call with execute() or enqueue(). Paths
 * resolve against the base URL of the Retrofit instance that creates this interface, and the Gson
 * converter set there maps each body into the named response model. @FormUrlEncoded methods send
 * their @Field parameters as an application/x-www-form-urlencoded body, and @Path values are
 * URL-encoded into the path.
 */
package lanralio.dietducated.contracts

import lanralio.dietducated.models.AhligiziResponse
import lanralio.dietducated.models.ArtikelResponse
import lanralio.dietducated.models.AuthModel
import lanralio.dietducated.models.BroadcastResponse
import lanralio.dietducated.models.NotifikasiResponse
import lanralio.dietducated.models.PencarianResponse
import lanralio.dietducated.models.StatusRespModel
import lanralio.dietducated.models.StoreResponse

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RetrofitApi {
    @FormUrlEncoded
    @POST("api/user/check_auth")
    fun checkAuth(@Field("us_id") us_id: String?): Call<AuthModel>

    @FormUrlEncoded
    @POST("auth/user")
    fun authUser(
        @Field("us_nama") us_nama: String?,
        @Field("us_email") us_email: String?,
        @Field("us_oauth_uid") us_oauth_uid: String?,
        @Field("us_oauth_provider") us_oauth_provider: String?
    ): Call<AuthModel>

    @GET("api/broadcast/user/id/{us_id}/{bc_id}")
    fun getBroadcast(
        @Path("us_id") us_id: String?,
        @Path("bc_id") bc_id: String?
    ): Call<BroadcastResponse>

    @FormUrlEncoded
    @POST("api/broadcast/user")
    fun updBroadcast(
        @Field("us_id") us_id: String?,
        @Field("bc_id") bc_id: String?
    ): Call<BroadcastResponse>

    @GET("api/getbarang")
    fun getBarang(): Call<StoreResponse>

    @GET("api/getahligizi/all")
    fun getAhliGizi(): Call<AhligiziResponse>

    @FormUrlEncoded
    @POST("api/savefcmtoken")
    fun sendFCMToken(
        @Field("us_id") us_id: String?,
        @Field("us_fcm_token") us_fcm_token: String?
    ): Call<StatusRespModel>

    /**
     * position is written as its decimal text into the path. For example, us_id "abc" with
     * position 20 gives api/getnotifikasi/user/abc/20.
     */
    @GET("api/getnotifikasi/user/{us_id}/{position}")
    fun getNotifikasi(
        @Path("us_id") us_id: String?,
        @Path("position") position: Int
    ): Call<NotifikasiResponse>

    @GET("api/broadcast/user/{us_id}/{position}")
    fun getBroadcasts(
        @Path("us_id") us_id: String?,
        @Path("position") position: Int
    ): Call<BroadcastResponse>

    @FormUrlEncoded
    @POST("api/notifikasi/dilihat")
    fun notifDilihat(
        @Field("n_id") n_id: String?
    ): Call<StatusRespModel>

    @FormUrlEncoded
    @POST("api/edit/user/targetbb")
    fun simpanTargetBB(
        @Field("us_bb_goal") us_bb_goal: String?,
        @Field("us_id") us_id: String?
    ): Call<StatusRespModel>

    @FormUrlEncoded
    @POST("api/user/input/tracking")
    fun simpantBBHarian(
        @Field("tr_bb") tr_bb: String?,
        @Field("us_id") us_id: String?
    ): Call<StatusRespModel>

    /**
     * All eight values go as separate form fields in one request, and any null one is left out of
     * the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/edit/user")
    fun editProfil(
        @Field("us_id") us_id: String?,
        @Field("us_jkel") us_jkel: String?,
        @Field("us_tgllahir") us_tgllahir: String?,
        @Field("us_aktifitas") us_aktifitas: String?,
        @Field("us_tb") us_tb: String?,
        @Field("us_bb") us_bb: String?,
        @Field("us_sedang_sakit") us_sedang_sakit: String?,
        @Field("us_bb_goal") us_bb_goal: String?
    ): Call<StatusRespModel>

    /**
     * Sends no body; usId becomes the last path segment.
     */
    @DELETE("api/delete/user/{us_id}")
    fun deleteAccount(
        @Path("us_id") usId: String?
    ): Call<StatusRespModel>

    /**
     * This path and the next have no api/ prefix, so they resolve directly under the base URL.
     */
    @GET("getartikelwp")
    fun getArtikel() : Call<ArtikelResponse>

    @GET("pencarian/artikel")
    fun pencarianArtikel(): Call<PencarianResponse>

    /**
     * Retrofit encodes both segments, so a query containing spaces or slashes stays within its own
     * segment.
     */
    @GET("api/pencarian/{kategori}/{query}")
    fun pencarian(
        @Path("kategori") kategori: String?,
        @Path("query") query: String?): Call<PencarianResponse>

}
