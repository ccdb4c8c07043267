package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One article of the artikel array; guid is the article's link.
 */
class ArtikelListModel {
    @SerializedName("post_title")
    @Expose
    var postTitle: String? = null

    @SerializedName("post_date")
    @Expose
    var postDate: String? = null

    @SerializedName("post_image")
    @Expose
    var post_image: String? = null

    @SerializedName("guid")
    @Expose
    var guid: String? = null
}
