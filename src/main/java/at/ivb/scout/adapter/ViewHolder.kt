/*
 * Holds the title text and clickable frame of one refinement row, looked up once when the row is
 * created.
 */
package at.ivb.scout.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val refinementTitle: TextView = view.findViewById(R.id.refinement_item_title)
  val refinementItem: FrameLayout = view.findViewById(R.id.list_item_refinement)
}
