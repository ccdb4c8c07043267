/*
 * Lists store items with one item_store row each, filling every row through
 * StoreViewHolder.bindItem from the item at the same position; the row count is the list size.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R

class StoreAdapter(private val barangs: List<StoreListModel>) : RecyclerView.Adapter<StoreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false)
        return StoreViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int {
        return barangs.size
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bindItem(barangs[position])
    }
}
