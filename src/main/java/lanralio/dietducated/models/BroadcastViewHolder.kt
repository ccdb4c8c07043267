/*
 * Fills one item_broadcast row with title, body and creation time, and colors its container by
 * whether bcRead is set. The click handler casts ctx to Main to lower that activity's unread
 * count, then opens DetailBroadcast for the tapped bc_id.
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
import lanralio.dietducated.views.notifikasi.DetailBroadcast

class BroadcastViewHolder(view: View, private val ctx: Context) : RecyclerView.ViewHolder(view) {
    private val ctnNotif = view.findViewById<LinearLayout>(R.id.ctn_notif)
    private val txtTitle = view.findViewById<TextView>(R.id.txt_title)
    private val txtBody = view.findViewById<TextView>(R.id.txt_body)
    private val txtWaktu = view.findViewById<TextView>(R.id.txt_waktu)

    fun bindItem(item: BroadcastModel) {
        // Kotlin's toString on a null Any? gives "null", so this test separates a null bcRead from
        // a set one; a set value gives colorWhite and a null one gives colorPrimaryLight.
        if (item.bcRead.toString() != "null") {
            if(!item.bcRead?.equals(null)!!){
                ctnNotif.setBackgroundColor(ctx.resources.getColor(R.color.colorWhite))
            } else {
                ctnNotif.setBackgroundColor(ctx.resources.getColor(R.color.colorPrimaryLight))
            }
        } else {
            ctnNotif.setBackgroundColor(ctx.resources.getColor(R.color.colorPrimaryLight))
        }

        txtTitle.text = item.bcJudul
        txtBody.text = item.bcPesan
        txtWaktu.text = item.bcCreate

        itemView.setOnClickListener {
            // The click assumes ctx is Main. An unread broadcast lowers Main's jlhBroadcast by one
            // through countBroadcast and is marked read, so a second tap lowers nothing; the row
            // turns white before DetailBroadcast opens.
            if (item.bcRead.toString() == "null") {
                // With jlhBroadcast at 5, count becomes 4 and is passed to countBroadcast.
                val count = (ctx as Main?)?.jlhBroadcast?.minus(1)
                (ctx as Main?)?.countBroadcast(count!!);
                item.bcRead = true
            }
            ctnNotif.setBackgroundColor((ctx as Main).resources.getColor(R.color.colorWhite))
            val detail = Intent(ctx, DetailBroadcast::class.java)
            // DetailBroadcast receives this row's bcId as the "bc_id" extra.
            detail.putExtra("bc_id", item.bcId)
            detail.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            ctx.startActivity(detail)
        }
    }
}
