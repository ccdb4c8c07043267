/*
 * Fills one item_artikel row from an ArtikelListModel with title, date and image, and makes the
 * row open the article in WebviewActivity. bindItem runs again when a reused row gets a new entry,
 * so each branch overwrites what the previous entry set.
 */
package lanralio.dietducated.models

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lanralio.dietducated.R
import lanralio.dietducated.views.webview.WebviewActivity

class ArtikelViewHolder(
    view: View,
    private val ctx: Context
) : RecyclerView.ViewHolder(view) {
    private val txtJudul = view.findViewById<TextView>(R.id.txt_judul)
    private val txtTgl = view.findViewById<TextView>(R.id.txt_tgl)
    private val imgArtikel = view.findViewById<ImageView>(R.id.img_artikel)

    fun bindItem(item: ArtikelListModel) {
        txtJudul.text = item.postTitle
        txtTgl.text = item.postDate
        // A null or empty post_image shows default_artikel_image instead, replacing any image left
        // from a reused row and cancelling its load if still running.
        if(item.post_image != null && item.post_image != ""){
            // post_image goes to Glide as it stands, with no base path added.
            Glide.with(ctx).load(item.post_image).into(imgArtikel)
        } else {
            Glide.with(ctx).clear(imgArtikel)
            imgArtikel.setImageDrawable(ctx.resources.getDrawable(R.drawable.default_artikel_image))
        }

        // A tap sends this entry's guid as the "link" extra, and this listener replaces the one
        // set by the previous bind.
        itemView.setOnClickListener {
            val link = item.guid
            val webActivity = Intent(ctx, WebviewActivity::class.java)
            webActivity.putExtra("link", link)
            webActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(webActivity)
        }
    }
}
