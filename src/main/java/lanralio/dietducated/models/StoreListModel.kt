/*
 * Carries one store item as parsed by Gson: its id, name, image name, description and link, each a
 * nullable string mapped by SerializedName.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoreListModel{
    @Expose
    @SerializedName("br_id")
    var brId: String? = null

    @Expose
    @SerializedName("br_nama")
    var brNama: String? = null

    @Expose
    @SerializedName("br_gambar")
    var brGambar: String? = null

    @Expose
    @SerializedName("br_deskripsi")
    var brDeskripsi: String? = null

    @Expose
    @SerializedName("br_link")
    var brLink: String? = null
}
