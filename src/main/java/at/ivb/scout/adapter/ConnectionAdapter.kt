/*
 * Shows a list of connections in a RecyclerView, optionally framed by an "earlier" button row at
 * the top and a "later" button row at the bottom. setData replaces the list and updateData adds a
 * page before or after it; both take the button flags from the passed navigation object and redraw
 * every row. Each row position is mapped to a view type and to a connection index by offsetting
 * for the top button row. Tapping a button shows its loading state and calls the load-more
 * listener, while taps on a connection go to the item listener.
 */
package at.ivb.scout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.ivb.scout.R
import at.ivb.scout.activity.ConnectionListActivity
import at.ivb.scout.model.data.ABNavigationObject
import at.ivb.scout.model.data.VaoConnection
import at.ivb.scout.view.ConnectionView
import at.ivb.scout.view.ProgressButton

class ConnectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  class ConnectionItemViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    var view: ConnectionView = item.findViewById(R.id.connection_item_view)
  }

  class HeaderViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    var view: ProgressButton = item.findViewById(R.id.connection_load_more)
  }

  class FooterViewHolder(item: View) : RecyclerView.ViewHolder(item) {
    var view: ProgressButton = item.findViewById(R.id.connection_load_more)
  }

  companion object {
    private const val TYPE_HEADER = 1
    private const val TYPE_CONNECTION_ITEM = 2
    private const val TYPE_FOOTER = 3
  }

  /**
   * Holds what is displayed; the two flags decide whether the first and last rows are buttons
   * instead of connections.
   */
  private data class ConnectionsWrapper(
    var hasBackwardsScrollPointer: Boolean = false,
    var hasForwardScrollPointer: Boolean = false,
    var connections: List<VaoConnection> = emptyList()
  ) {
    // Connections plus one row for each "load more" button that is shown
    fun getElementsToDisplayCount() =
      connections.size + (if (hasBackwardsScrollPointer) 1 else 0) + (if (hasForwardScrollPointer) 1 else 0)
  }

  private val connectionsWrapper = ConnectionsWrapper()
  /**
   * Passed to each connection view when it is bound, so rows bound before this is set keep the
   * earlier value until they are bound again.
   */
  private var clickListener: ConnectionView.ConnectionClickListener? = null
  private var loadMoreClickListener: ConnectionListActivity.LoadMoreClickListener? = null

  fun setData(data: ABNavigationObject) {
    connectionsWrapper.connections = data.connections
    connectionsWrapper.hasBackwardsScrollPointer = data.hasBackwardScrollContext()
    connectionsWrapper.hasForwardScrollPointer = data.hasForwardScrollContext()
    notifyDataSetChanged()
  }

  /**
   * Puts the new page before the current list when addToStart is true and after it otherwise. The
   * scroll flags come from the new page alone, so they replace the old flags rather than being
   * merged with them.
   */
  fun updateData(newConnections: ABNavigationObject, addToStart: Boolean) {
    connectionsWrapper.connections = if (addToStart) {
      newConnections.connections + connectionsWrapper.connections
    } else {
      connectionsWrapper.connections + newConnections.connections
    }
    connectionsWrapper.hasBackwardsScrollPointer = newConnections.hasBackwardScrollContext()
    connectionsWrapper.hasForwardScrollPointer = newConnections.hasForwardScrollContext()
    notifyDataSetChanged()
  }

  /**
   * With both buttons shown and 3 connections, the count is 5: position 0 is the header, position
   * 4 is the footer, and positions 1 to 3 are connections. The header check runs first.
   */
  override fun getItemViewType(position: Int) =
    when {
      position == 0 && connectionsWrapper.hasBackwardsScrollPointer ->
        TYPE_HEADER
      position == itemCount - 1 && connectionsWrapper.hasForwardScrollPointer ->
        TYPE_FOOTER
      else -> TYPE_CONNECTION_ITEM
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_HEADER ->
        HeaderViewHolder(
          LayoutInflater.from(parent.context).inflate(
            R.layout.item_connections_load_more,
            parent,
            false
          )
        )
      TYPE_CONNECTION_ITEM ->
        ConnectionItemViewHolder(
          LayoutInflater.from(parent.context).inflate(
            R.layout.connection_item,
            parent,
            false
          )
        )
      TYPE_FOOTER ->
        FooterViewHolder(
          LayoutInflater.from(parent.context).inflate(
            R.layout.item_connections_load_more,
            parent,
            false
          )
        )
      else -> throw IllegalArgumentException()
    }
  }

  override fun getItemCount() = connectionsWrapper.getElementsToDisplayCount()

  /**
   * The casts hold because each holder was created in onCreateViewHolder for the same view type
   * that this position reports.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      TYPE_HEADER -> bindHeaderViewHolder(holder as HeaderViewHolder)
      TYPE_CONNECTION_ITEM -> bindConnectionItemViewHolder(holder as ConnectionItemViewHolder, position)
      TYPE_FOOTER -> bindFooterViewHolder(holder as FooterViewHolder)
    }
  }

  /**
   * The spinner is reset on every bind, so the button is usable again once setData or updateData
   * redraws the list. A tap switches it to loading before asking for earlier connections.
   */
  private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
    holder.view.setLoading(false)
    holder.view.setText(R.string.connection_earlier)
    holder.view.setBackground(android.R.color.transparent)
    holder.view.setOnClickListener {
      holder.view.setLoading(true)
      loadMoreClickListener?.onLoadEarlierClick()
    }
  }

  /**
   * Same as the header, but it asks for later connections.
   */
  private fun bindFooterViewHolder(holder: FooterViewHolder) {
    holder.view.setLoading(false)
    holder.view.setText(R.string.connection_later)
    holder.view.setBackground(android.R.color.transparent)
    holder.view.setOnClickListener {
      holder.view.setLoading(true)
      loadMoreClickListener?.onLoadLaterClick()
    }
  }

  private fun bindConnectionItemViewHolder(holder: ConnectionItemViewHolder, position: Int) {
    val view = holder.view
    // Skips the header row, so with a header shown, position 1 maps to connection 0.
    val connectionIndex = position - (if (connectionsWrapper.hasBackwardsScrollPointer) 1 else 0)
    val connection = connectionsWrapper.connections[connectionIndex]

    // The stripe colour follows the adapter position, not the connection index, so showing the
    // header changes which connections get the even colour.
    val colorId =
      if (position % 2 == 0) R.color.connection_list_even else R.color.connection_list_odd

    view.setData(connection)
    view.setBackgroundColor(ContextCompat.getColor(holder.view.context, colorId))
    view.setConnectionClickListener(clickListener)
  }

  fun setOnItemClickListener(clickListener: ConnectionView.ConnectionClickListener) {
    this.clickListener = clickListener
  }

  fun setOnLoadMoreClickListener(clickListener: ConnectionListActivity.LoadMoreClickListener) {
    this.loadMoreClickListener = clickListener
  }
}
