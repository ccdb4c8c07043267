/*
 * Wraps a search reply, holding the parsed result list, or null when the key is absent.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PencarianResponse {
    @Expose
    @SerializedName("pencarian")
    var pencarian: List<PencarianModel>? = null
}
