/*
 * Wraps one SharedPreferences file in typed properties. Each getter reads its key on every access
 * and each setter writes through edit().apply(), so nothing is cached here and instances built on
 * the same context see the same values. String properties fall back to an empty string when unset,
 * while the two Boolean ones use different defaults. Because apply() updates memory at once and
 * the disk asynchronously, a read right after a write already sees the new value.
 */
package lanralio.dietducated.contracts

import android.content.Context
import android.content.SharedPreferences

/**
 * All values live in one app-private preferences file. Changing PREFS or any key string leaves
 * earlier values unreadable.
 */
class Prefs(context: Context) {
    /**
     * Must be declared before prefs, since property initializers run in declaration order and
     * prefs reads this name while it is built.
     */
    val PREFS = "lanralio.dietducate"
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Each key string is what is written to disk, so no two properties may share one, or they
     * would overwrite each other.
     */
    val US_ID = "us_id"
    val US_NAMA = "us_nama"
    val US_JKEL = "us_jkel"
    val US_TGL_LAHIR = "us_tgl_lahir"
    val US_EMAIL = "us_email"
    val US_BB = "us_bb"
    val US_TB = "us_tb"
    val US_ALAMAT = "us_alamat"
    val US_FOTO = "us_foto"
    val US_AKTIFITAS = "us_aktifitas"
    val US_SEDANG_SAKIT = "us_sedang_sakit"
    val US_GOAL_BB = "us_goal_bb"
    val LOGIN_PROVIDER = "login_provider"
    val PR_ID = "pr_id"
    val LOGIN_STATE_IMT = "login_state_imt"
    val FCM_TOKEN = "fcm_token"
    val JWT_TOKEN = "jwt_token"
    val URL_AG_STATE = "url_ag_state"
    val REFRESH_WBVIEW_AG = "refresh_wbview_ag"
    /**
     * This key's text does not follow the pattern of the others; the value stored on disk is
     * last_url_nilaigizi.
     */
    val URL_NG_STATE = "last_url_nilaigizi"
    val IS_SUBSCRIBED = "is_subscribed"

    /**
     * An unset key reads as the empty-string default. If a value of another type sits under the
     * key, getString throws ClassCastException.
     */
    var us_id: String
        get() = prefs.getString(US_ID, "")!!
        set(value) = prefs.edit().putString(US_ID, value).apply()

    var us_nama: String
        get() = prefs.getString(US_NAMA, "")!!
        set(value) = prefs.edit().putString(US_NAMA, value).apply()

    var us_jkel: String
        get() = prefs.getString(US_JKEL, "")!!
        set(value) = prefs.edit().putString(US_JKEL, value).apply()

    var us_tgl_lahir: String
        get() = prefs.getString(US_TGL_LAHIR, "")!!
        set(value) = prefs.edit().putString(US_TGL_LAHIR, value).apply()

    var us_email: String
        get() = prefs.getString(US_EMAIL, "")!!
        set(value) = prefs.edit().putString(US_EMAIL, value).apply()

    /**
     * Stored as a String, like every property here except the two Booleans, so any conversion is
     * left to the caller.
     */
    var us_bb: String
        get() = prefs.getString(US_BB, "")!!
        set(value) = prefs.edit().putString(US_BB, value).apply()

    var us_tb: String
        get() = prefs.getString(US_TB, "")!!
        set(value) = prefs.edit().putString(US_TB, value).apply()

    var us_alamat: String
        get() = prefs.getString(US_ALAMAT, "")!!
        set(value) = prefs.edit().putString(US_ALAMAT, value).apply()

    var us_foto: String
        get() = prefs.getString(US_FOTO, "")!!
        set(value) = prefs.edit().putString(US_FOTO, value).apply()

    var us_aktifitas: String
        get() = prefs.getString(US_AKTIFITAS, "")!!
        set(value) = prefs.edit().putString(US_AKTIFITAS, value).apply()

    var us_sedang_sakit: String
        get() = prefs.getString(US_SEDANG_SAKIT, "")!!
        set(value) = prefs.edit().putString(US_SEDANG_SAKIT, value).apply()

    var us_goal_bb: String
        get() = prefs.getString(US_GOAL_BB, "")!!
        set(value) = prefs.edit().putString(US_GOAL_BB, value).apply()

    var login_provider: String
        get() = prefs.getString(LOGIN_PROVIDER, "")!!
        set(value) = prefs.edit().putString(LOGIN_PROVIDER, value).apply()

    var pr_id: String
        get() = prefs.getString(PR_ID, "")!!
        set(value) = prefs.edit().putString(PR_ID, value).apply()

    var login_state_imt: String
        get() = prefs.getString(LOGIN_STATE_IMT, "")!!
        set(value) = prefs.edit().putString(LOGIN_STATE_IMT, value).apply()

    var fcm_token: String
        get() = prefs.getString(FCM_TOKEN, "")!!
        set(value) = prefs.edit().putString(FCM_TOKEN, value).apply()

    var jwt_token: String
        get() = prefs.getString(JWT_TOKEN, "")!!
        set(value) = prefs.edit().putString(JWT_TOKEN, value).apply()

    var url_ag_state: String
        get() = prefs.getString(URL_AG_STATE, "")!!
        set(value) = prefs.edit().putString(URL_AG_STATE, value).apply()

    /**
     * Defaults to true, so before any write this flag reads as set.
     */
    var refresh_wbview_ag: Boolean
        get() = prefs.getBoolean(REFRESH_WBVIEW_AG, true)
        set(value) = prefs.edit().putBoolean(REFRESH_WBVIEW_AG, value).apply()

    var url_nilai_gizi_state: String
        get() = prefs.getString(URL_NG_STATE, "")!!
        set(value) = prefs.edit().putString(URL_NG_STATE, value).apply()

    /**
     * Defaults to false, so an unset value reads as not subscribed.
     */
    var is_subscribed: Boolean
        get() = prefs.getBoolean(IS_SUBSCRIBED, false)
        set(value) = prefs.edit().putBoolean(IS_SUBSCRIBED, value).apply()

}
