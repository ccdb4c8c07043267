/*
 * Shows a fixed list of AhligiziModel entries in a RecyclerView, inflating item_ahligizi for each
 * row and letting AhligiziViewHolder.bindItem fill it at bind time.
 */
package lanralio.dietducated.models

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import lanralio.dietducated.R

class AhligiziAdapter(
    private val ahligizis: List<AhligiziModel>
) : RecyclerView.Adapter<AhligiziViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AhligiziViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_ahligizi,
            parent,
            false
        )
        // The parent's context goes to the holder, which uses it for Glide loads and for starting
        // activities.
        return AhligiziViewHolder(view, parent.context)
    }

    override fun getItemCount(): Int = ahligizis.size

    override fun onBindViewHolder(holder: AhligiziViewHolder, position: Int) {
        holder.bindItem(ahligizis[position])
    }
}
