/*
 * Holds the account reply that Gson reads from JSON: a status and a message alongside the user's
 * profile fields and a token. Each property is mapped from the key named in its annotation and
 * stays null when that key is missing.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthModel {
    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("us_id")
    @Expose
    var usId: String? = null

    @SerializedName("us_nama")
    @Expose
    var usNama: String? = null

    @SerializedName("us_jkel")
    @Expose
    var usJkel: String? = null

    @SerializedName("us_tgllahir")
    @Expose
    var usTgllahir: String? = null

    /**
     * us_tb and us_bb are typed String, so any arithmetic on them needs parsing by the caller.
     */
    @SerializedName("us_tb")
    @Expose
    var usTb: String? = null

    @SerializedName("us_bb")
    @Expose
    var usBb: String? = null

    @SerializedName("us_alamat")
    @Expose
    var usAlamat: String? = null

    @SerializedName("us_email")
    @Expose
    var usEmail: String? = null

    @SerializedName("us_password")
    @Expose
    var usPassword: String? = null

    @SerializedName("us_foto")
    @Expose
    var usFoto: String? = null

    @SerializedName("token")
    @Expose
    var token: String? = null

    @SerializedName("message")
    @Expose
    var message: String? = null
}
