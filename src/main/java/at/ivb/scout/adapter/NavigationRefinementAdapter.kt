/*
 * Lists refinement options as tappable rows, each with a stop or address icon, and passes the
 * tapped option to a listener set from outside.
 */
package at.ivb.scout.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R
import at.ivb.scout.model.data.RefinementOption

class NavigationRefinementAdapter(val context: Context) : RecyclerView.Adapter<ViewHolder>() {

  /**
   * Must be set through setData before the list asks for its size, because reading an unset
   * lateinit property throws.
   */
  lateinit var items: List<RefinementOption>
  private var onRefinementClick: ((RefinementOption) -> Unit)? = null

  fun setOnRefinementClickListener(listener: (RefinementOption) -> Unit) {
    onRefinementClick = listener
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ViewHolder(
      LayoutInflater.from(context)
        .inflate(R.layout.list_item_refinement, parent, false)
    )

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val option = items[position]
    // Breaks the name at each comma followed by a space, so each part sits on its own line.
    holder.refinementTitle.text = option.name.replace(", ", "\n")
    holder.refinementTitle.setCompoundDrawablesWithIntrinsicBounds(getIcon(option), 0, 0, 0)
    // The lambda keeps the option bound to this row; a tap does nothing while no listener is set.
    holder.refinementItem.setOnClickListener { onRefinementClick?.invoke(option) }
  }

  /**
   * STATION options get the stop icon, and every other type gets the address icon.
   */
  fun getIcon(refinement: RefinementOption) =
    when (refinement.type) {
      RefinementOption.Type.STATION -> R.drawable.icon_search_stop
      else -> R.drawable.icon_search_address
    }

  override fun getItemCount() = items.size

  fun setData(refinementOptions: List<RefinementOption>) {
    items = refinementOptions
    notifyDataSetChanged()
  }
}
