/*
 * Shows a list of notifications, choosing for each row between a notification layout and a loading
 * layout. The type chosen in getItemViewType decides which holder onCreateViewHolder inflates.
 * onBindViewHolder then dispatches on the holder's class, so the type checks and the holder
 * classes must stay paired.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R

class NotifikasiAdapter(private val notifikasis: List<NotifikasiModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_notifikasi, parent, false)
            NotifikasiViewHolder(view, parent.context)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    override fun getItemCount() = notifikasis.size

    /**
     * A null entry in the list marks a loading row, and any other entry is a notification.
     */
    override fun getItemViewType(position: Int): Int {
        return if (notifikasis[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NotifikasiViewHolder) {
            holder.bindItem(notifikasis[position])
        } else if (holder is LoadingViewHolder) {
            showLoadingView(holder, position)
        }
    }
}
