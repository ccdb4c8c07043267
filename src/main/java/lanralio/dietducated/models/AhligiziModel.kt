/*
 * Holds one nutritionist entry as Gson reads it, mapping each ag_ JSON key to the property beside
 * it; a key absent from the JSON leaves its property null.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AhligiziModel {
    @SerializedName("ag_id")
    @Expose
    var agId: String? = null
    @SerializedName("ag_nama")
    @Expose
    var agNama: String? = null
    @SerializedName("ag_jkel")
    @Expose
    var agJkel: String? = null
    @SerializedName("ag_pekerjaan")
    @Expose
    var agPekerjaan: String? = null
    @SerializedName("ag_email")
    @Expose
    var agEmail: String? = null
    /**
     * agFoto may be a full http URL or a bare file name, and AhligiziViewHolder handles both
     * forms.
     */
    @SerializedName("ag_foto")
    @Expose
    var agFoto: String? = null
    @SerializedName("ag_keahlian")
    @Expose
    var agKeahlian: String? = null
}
