/*
 * Shows broadcasts in a RecyclerView with two kinds of row: getItemViewType picks the type for
 * each position, onCreateViewHolder inflates item_broadcast or item_loading to match, and
 * onBindViewHolder dispatches on the holder's class. Any viewType other than VIEW_TYPE_ITEM gets a
 * LoadingViewHolder, so the two type constants must stay distinct.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.R

class BroadcastAdapter(
    private val broadcasts: List<BroadcastModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == VIEW_TYPE_ITEM){
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_broadcast,
                parent,
                false
            )
            return BroadcastViewHolder(view, parent.context)
        }

        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_loading,
            parent,
            false
        )
        return LoadingViewHolder(view)
    }

    override fun getItemCount(): Int = broadcasts.size

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        return if (broadcasts[position] == null)
            VIEW_TYPE_LOADING
        else
            VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BroadcastViewHolder){
            holder.bindItem(broadcasts[position])
        } else if (holder is LoadingViewHolder){
            // Loading rows go to showLoadingView with their position instead of being bound to
            // data.
            showLoadingView(holder, position)
        }
    }
}
