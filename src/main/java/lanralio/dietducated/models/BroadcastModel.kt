/*
 * Holds one broadcast as Gson reads it; each key missing from the JSON leaves its property null.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BroadcastModel {
    @SerializedName("bc_id")
    @Expose
    var bcId: String? = null

    @SerializedName("us_id")
    @Expose
    var usId: String? = null

    @SerializedName("bc_judul")
    @Expose
    var bcJudul: String? = null

    @SerializedName("bc_pesan")
    @Expose
    var bcPesan: String? = null

    /**
     * bcRead is Any?, so any JSON type fits; BroadcastViewHolder treats a null value as unread.
     */
    @SerializedName("bc_read")
    @Expose
    var bcRead: Any? = null

    @SerializedName("bc_create")
    @Expose
    var bcCreate: String? = null
}
