/*
 * Wraps a store reply, holding the parsed item list under the barang key.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StoreResponse {
    @Expose
    @SerializedName("barang")
    var barang: List<StoreListModel>? = null
}
