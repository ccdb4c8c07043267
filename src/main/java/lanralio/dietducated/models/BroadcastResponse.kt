/*
 * Wraps the broadcasts list plus unread_count, which is kept as a string; each stays null when its
 * key is absent.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BroadcastResponse {
    @SerializedName("broadcasts")
    @Expose
    var broadcasts: List<BroadcastModel>? = null
    @SerializedName("unread_count")
    @Expose
    var unreadCount: String? = null

}
