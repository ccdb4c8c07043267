/*
 * Carries one notification as parsed by Gson, with each field bound by SerializedName to a JSON
 * key and every value held as a nullable string.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotifikasiModel{
    @Expose
    @SerializedName("n_id")
    var nId: String? = null

    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("n_title")
    var nTitle: String? = null

    @Expose
    @SerializedName("n_tgl")
    var nTgl: String? = null

    @Expose
    @SerializedName("n_jam")
    var nJam: String? = null

    @Expose
    @SerializedName("n_waktu")
    var nWaktu: String? = null

    @Expose
    @SerializedName("n_body")
    var nBody: String? = null

    /**
     * The string "1" marks the notification as seen. NotifikasiViewHolder colours the row by this
     * value and sets it on click.
     */
    @Expose
    @SerializedName("n_dilihat")
    var nDilihat: String? = null

    @Expose
    @SerializedName("n_tipe")
    var nTipe: String? = null

    @Expose
    @SerializedName("us_id")
    var usId: String? = null

    @Expose
    @SerializedName("ag_id")
    var agId: String? = null
}
