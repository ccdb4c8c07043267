package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the calls that only report an outcome; readers compare status with "success".
 */
class StatusRespModel {
    @SerializedName("status")
    @Expose
    var status: String? = null
}
