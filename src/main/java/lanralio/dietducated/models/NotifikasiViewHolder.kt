/*
 * Binds one notification to a row and handles taps on it. The row background shows whether it has
 * been seen: white when nDilihat is "1", and the primary light colour otherwise. A tap opens
 * AhliGizi, passing the notification id and the question id, after adjusting the count kept by the
 * hosting Main activity.
 */
package lanralio.dietducated.models

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R
import lanralio.dietducated.views.main.Main
import lanralio.dietducated.views.nilaigizi.AhliGizi

class NotifikasiViewHolder(view: View, private val ctx: Context) : RecyclerView.ViewHolder(view) {
    private val txtTitle: TextView = view.findViewById(R.id.txt_title)
    private val txtBody: TextView = view.findViewById(R.id.txt_body)
    private val txtWaktu: TextView = view.findViewById(R.id.txt_waktu)
    private val ctnNotif: LinearLayout = view.findViewById(R.id.ctn_notif)

    /**
     * The click listener captures this item, so rebinding a recycled holder replaces both the
     * texts and the listener.
     */
    fun bindItem(item: NotifikasiModel) {
        if (item.nDilihat.equals("1")){
            ctnNotif.setBackgroundColor(ctx.resources.getColor(R.color.colorWhite))
        }else {
            ctnNotif.setBackgroundColor(ctx.resources.getColor(R.color.colorPrimaryLight))
        }
        txtTitle.text = item.nTitle
        txtBody.text = item.nBody
        txtWaktu.text = item.nWaktu

        itemView.setOnClickListener {
            // Clicking an unseen notification lowers the count held by Main and marks it seen, so
            // a second tap lowers nothing; the row is repainted white before AhliGizi opens, so the
            // context must be a Main.
            if (!item.nDilihat.equals("1")) {
                // Example: with jlhNotifikasi at 3, jumlah becomes 2 and is passed to countNotif.
                val jumlah = (ctx as Main?)?.jlhNotifikasi?.minus(1)
                (ctx as Main?)?.countNotif(jumlah!!)
                item.nDilihat = "1"
            }
            ctnNotif.setBackgroundColor((ctx as Main).resources.getColor(R.color.colorWhite))
            val intent = Intent(ctx, AhliGizi::class.java)
            intent.putExtra("n_id", item.nId)
            intent.putExtra("pr_id", item.id)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(intent)
        }
    }
}
