/*
 * Wraps a notification reply, holding the parsed notifications and the unread count, which is kept
 * as a string.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class NotifikasiResponse {
    @Expose
    @SerializedName("notifikasi")
    var notifikasi: List<NotifikasiModel>? = null

    @Expose
    @SerializedName("unread_count")
    var unreadCount: String? = null
}
