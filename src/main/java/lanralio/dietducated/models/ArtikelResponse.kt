/*
 * Wraps the JSON array under the "artikel" key; the list stays null when that key is absent.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ArtikelResponse {
    @SerializedName("artikel")
    @Expose
    var artikel: List<ArtikelListModel>? = null
}
