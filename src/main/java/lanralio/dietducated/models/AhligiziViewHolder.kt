/*
 * Fills one item_ahligizi row from an AhligiziModel with three texts, a photo loaded through Glide
 * and a click that opens AhliGizi. bindItem runs again whenever a reused row gets a new entry, so
 * each bind overwrites what the previous entry set.
 */
package lanralio.dietducated.models

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lanralio.dietducated.R
import lanralio.dietducated.views.nilaigizi.AhliGizi
import de.hdodenhof.circleimageview.CircleImageView

class AhligiziViewHolder(
    view: View,
    private val ctx: Context
) : RecyclerView.ViewHolder(view) {
    private val txtNama = view.findViewById<TextView>(R.id.txt_ahligizi)
    private val txtPekerjaan = view.findViewById<TextView>(R.id.txt_pekerjaan)
    private val txtKeahlian = view.findViewById<TextView>(R.id.txt_keahlian)
    private val imgAG = view.findViewById<CircleImageView>(R.id.img_ahligizi)

    fun bindItem(item: AhligiziModel) {
        txtNama.text = item.agNama
        txtPekerjaan.text = item.agPekerjaan
        txtKeahlian.text = item.agKeahlian
        if(item.agFoto != null && item.agFoto != ""){
           // A value beginning with "http" is loaded as a full URL; anything else, such as
           // "a.jpg", is appended to the profiles base path before loading.
           if(item.agFoto?.substring(0,4) == "http"){
               Glide.with(ctx).load(item.agFoto).into(imgAG)
           } else {
               val pathImg = "https://nutrition.example/assets/images/profiles/"+item.agFoto

               Glide.with(ctx).load(pathImg).into(imgAG)
           }
        } else {
            // With no photo, logo_plain replaces whatever image the reused row last showed, and a
            // load still running for that image is cancelled.
            Glide.with(ctx).clear(imgAG)
            imgAG.setImageDrawable(ctx.resources.getDrawable(R.drawable.logo_plain))
        }

        // Setting the listener on every bind replaces the one from the previous entry, so a tap
        // sends this item's agId as the "ag_id" extra.
        itemView.setOnClickListener {
            val intent = Intent(ctx, AhliGizi::class.java)
            intent.putExtra("ag_id", item.agId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(intent)
        }
    }
}
