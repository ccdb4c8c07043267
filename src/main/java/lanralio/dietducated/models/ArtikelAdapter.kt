/*
 * Shows a fixed list of ArtikelListModel entries in a RecyclerView, inflating item_artikel for
 * each row and letting ArtikelViewHolder.bindItem fill it at bind time.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.R

class ArtikelAdapter(
    private val artikels: List<ArtikelListModel>
) : RecyclerView.Adapter<ArtikelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArtikelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_artikel,
            parent,
            false
        )
        // The parent's context goes to the holder, which uses it for Glide loads and for starting
        // WebviewActivity.
        return ArtikelViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int = artikels.size

    override fun onBindViewHolder(holder: ArtikelViewHolder, position: Int) {
        holder.bindItem(artikels[position])
    }
}
