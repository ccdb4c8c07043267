/*
 * Holds one search result as Gson reads it: every field is nullable and filled from the JSON key
 * its SerializedName names, so a key missing from the reply leaves that field null.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One search result; kategori tells PencarianViewHolder which screen opens it.
 */
class PencarianModel {
    @Expose
    @SerializedName("id")
    var id: String? = null

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("subtitle")
    var subtitle: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("kategori")
    var kategori: String? = null

    @Expose
    @SerializedName("link")
    var link: String? = null
}
