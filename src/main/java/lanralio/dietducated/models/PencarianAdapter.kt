/*
 * Lists search results with a single row type. Each row is inflated from item_pencarian and filled
 * by PencarianViewHolder.bindItem with the result at its position, and the row count is the list
 * size.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R

class PencarianAdapter(private val pencarians: List<PencarianModel>) : RecyclerView.Adapter<PencarianViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : PencarianViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pencarian, parent, false)
        return PencarianViewHolder(view, parent.context)
    }

    override fun getItemCount() = pencarians.size

    override fun onBindViewHolder(holder: PencarianViewHolder, position: Int) {
        holder.bindItem(pencarians[position])
    }
}
