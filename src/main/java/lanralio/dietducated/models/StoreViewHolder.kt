/*
 * Binds one store item to a row. The name and description go into text views, and the image loads
 * through Glide. A tap hands the item's link to whichever app handles ACTION_VIEW.
 */
package lanralio.dietducated.models

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import lanralio.dietducated.R

class StoreViewHolder(view: View, private val ctx: Context) : RecyclerView.ViewHolder(view) {
    private val txtNama: TextView = view.findViewById(R.id.txt_nama)
    private val txtDesc: TextView = view.findViewById(R.id.txt_deskripsi)
    private val imgBarang: ImageView = view.findViewById(R.id.img_barang)

    fun bindItem(item: StoreListModel) {
        txtNama.text = item.brNama
        txtDesc.text = item.brDeskripsi

        // The image address is a fixed base path with brGambar appended, so brGambar is used as a
        // relative name.
        Glide.with(ctx).load("https://app.example/assets/images/store/" + item.brGambar).into(imgBarang)

        itemView.setOnClickListener {
            val link = item.brLink
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(link)
            ctx.startActivity(i)
        }
    }
}
