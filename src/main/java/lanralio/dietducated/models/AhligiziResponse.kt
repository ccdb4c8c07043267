/*
 * Wraps the JSON array under the "ahligizi" key; the list stays null when that key is absent.
 */
package lanralio.dietducated.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AhligiziResponse {
    @SerializedName("ahligizi")
    @Expose
    var ahligizi: List<AhligiziModel>? = null

}
