/*
 * Holds the progress bar of a loading row in a list, and offers a hook for setting that row up by
 * its position.
 */
package lanralio.dietducated.models

import android.view.View
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import lanralio.dietducated.R

class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var progressBar: ProgressBar = itemView.findViewById(R.id.progressbar)
}

fun showLoadingView(viewHolder: LoadingViewHolder, position: Int) {
}
