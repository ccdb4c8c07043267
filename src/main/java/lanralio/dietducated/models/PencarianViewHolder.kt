/*
 * Binds one search result to a row and routes taps by the result's kategori. pertanyaan and
 * ahligizi results both open AhliGizi, under pr_id and ag_id respectively. nilaigizi results open
 * Gizi under prd_id, and artikel results open WebviewActivity with the result's link.
 */
package lanralio.dietducated.models

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R
import lanralio.dietducated.views.nilaigizi.AhliGizi
import lanralio.dietducated.views.nilaigizi.Gizi
import lanralio.dietducated.views.webview.WebviewActivity

class PencarianViewHolder(view: View, private val ctx: Context) : RecyclerView.ViewHolder(view) {
    private val txtTitle: TextView = view.findViewById(R.id.txt_title)
    private val txtSubTitle: TextView = view.findViewById(R.id.txt_subtitle)
    private val txtDesc: TextView = view.findViewById(R.id.txt_description)

    fun bindItem(item: PencarianModel) {
        txtTitle.text = item.title
        txtSubTitle.text = item.subtitle
        txtDesc.text = item.description

        itemView.setOnClickListener {
            // A kategori that matches none of the four values starts no activity.
            if (item.kategori.equals("pertanyaan")) {
                val intent = Intent(ctx, AhliGizi::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                // The result's id goes out under pr_id here but under ag_id for ahligizi results,
                // so the extra key, not the target activity, carries the kind of result.
                intent.putExtra("pr_id", item.id)
                ctx.startActivity(intent)
            }else if (item.kategori.equals("nilaigizi")) {
                val intent = Intent(ctx, Gizi::class.java)
                intent.putExtra("prd_id",item.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                ctx.startActivity(intent)
            }else if (item.kategori.equals("ahligizi")) {
                val intent = Intent(ctx, AhliGizi::class.java)
                intent.putExtra("ag_id",item.id)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                ctx.startActivity(intent)
            }else if (item.kategori.equals("artikel")) {
                // Unlike the other branches, this one sends no id and does not suppress the
                // transition animation.
                val intent = Intent(ctx, WebviewActivity::class.java)
                intent.putExtra("link", item.link)
                ctx.startActivity(intent)
            }
        }
    }
}
